// Stand-in for the Umeng social SDK: kinds of social service.
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL
}
