// Stand-in for the Kakao SDK (sign-in service): a posted KakaoStory link.
package com.kakao.kakaostory.response.model;

public class MyStoryInfo {
    private final String url;
    private final String content;

    public MyStoryInfo(String url, String content) {
        this.url = url;
        this.content = content;
    }

    @Override
    public String toString() {
        return "MyStoryInfo{url=" + url + ", content=" + content + "}";
    }
}
