/*
 * An Area block whose only extra payload is a list of Cms articles, exposed only through
 * getArticles.
 */
package com.ixdelin.mobile.module.business.models;

import com.ixdelin.mobile.module.cms.models.Cms;

import java.util.List;

public class ArticleArea extends Area {
    private List<Cms> articles;

    public List<Cms> getArticles() {
        return articles;
    }
}
