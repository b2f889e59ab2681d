/*
 * Sends HTTP requests through the VolleyHelper singleton, tagging each with the tag given to the
 * constructor, so all requests from one model share a tag. get and getWithOption issue the same
 * GET and differ only in the final flag, which get always sets to false.
 */
package com.selvezo.android.core.mvp.base;

import com.selvezo.android.core.util.Logger;
import com.selvezo.android.core.e.HttpCallbacks;
import com.selvezo.android.core.e.VolleyHelper;

import java.util.Map;

public class BaseMvpModel
{
    /***请求的标志*/
    private String requestTag = "requestTag";

    /**
     * This is the only constructor, so the field's default is replaced on every instance, even by
     * null.
     */
    public BaseMvpModel(String requestTag)
    {
        this.requestTag = requestTag;
    }

    /***
     * 获取当前的请求标志
     */
    public  String getRequestTag(){
        return requestTag;
    }

    public <E> void get(String url , Class<E> clazz , HttpCallbacks.Listener<E> listener){
        Logger.logInfo("BaseMvpModel" , url);
        com.selvezo.android.core.e.VolleyHelper.getInstance().httpGet(url , clazz , null , null , listener , getRequestTag() , false);
    }

    public <E> void getWithOption(String url , Class<E> clazz , HttpCallbacks.Listener<E> listener , boolean successOnly) {
        Logger.logInfo("BaseMvpModel" , url);
        com.selvezo.android.core.e.VolleyHelper.getInstance().httpGet(url , clazz , null ,null , listener , getRequestTag() , successOnly);
    }

    public <E> void post (String url , Class<E> clazz ,Map<String , String> params, HttpCallbacks.Listener<E> listener) {
        Logger.logInfo("BaseMvpModel" , "Post::"+url);

        VolleyHelper.getInstance().httpPost(url , clazz , params , null , listener , getRequestTag() , false);
    }
}
