// Stand-in for the Umeng social SDK: the shared item a post reports (none here).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
