/*
 * Server envelope for the home article list; data starts empty and has no setter.
 */
package com.lorvovo.ruiyan.content.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

public class ArticleListVO extends Response {

    private List<ArticleVO> data = new ArrayList<ArticleVO>();

    public List<ArticleVO> getData() {
        return data;
    }
}
