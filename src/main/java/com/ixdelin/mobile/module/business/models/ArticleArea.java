package com.ixdelin.mobile.module.business.models;

import java.io.Serializable;
import java.util.List;

public class ArticleArea extends Area {

}
