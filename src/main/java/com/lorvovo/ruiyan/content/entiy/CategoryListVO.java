package com.lorvovo.ruiyan.content.entiy;

import com.lorvovo.ruiyan.entiy.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Article categories; the home screen fetches them but shows none.
 */
public class CategoryListVO extends Response {

    private List<String> data = new ArrayList<String>();

    /**
     * Returns the list itself, not a copy; it starts empty rather than null.
     */
    public List<String> getData() {
        return data;
    }
}
