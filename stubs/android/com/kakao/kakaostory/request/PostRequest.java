// Stand-in for the Kakao SDK (sign-in service): who may see a KakaoStory post.
package com.kakao.kakaostory.request;

public class PostRequest {
    public enum StoryPermission {
        PUBLIC
    }
}
