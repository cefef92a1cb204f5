package com.lorvovo.ruiyan.content.entiy;

/**
 * One article of the home list.
 */
public class ArticleVO {

    /**
     * Filled by field name, so it must keep the server's key as spelled.
     */
    public String title;

    public String summary;
}
