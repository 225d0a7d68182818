// Plain stand-in for the MaxLeap share SDK's MiniProgram entity (com.maxleap.social.entity): a WeChat mini program to share.
package com.maxleap.social.entity;

public class MiniProgram {
    public String path;
    public String webpageUrl;
    public String userName;
    public boolean withShareTicket;
    public int miniprogramType;
}
