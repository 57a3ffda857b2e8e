/*
 * Builds OkHttp request bodies that merge the caller's parameters with session values read from
 * TApplication: userId when it is non-zero and token when it is non-null, and, for the multipart
 * version only, clazzId when it is non-zero. The multipart version returns the builder so callers
 * can add more parts before building; the form version returns a finished body.
 */
package com.open.parentmanager.business.baseandcommon;

import com.open.tplibrary.base.MPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MultipartBody;

public class BasePresenter<View> extends MPresenter<View> {
    //带了默认参数的请求体
    protected MultipartBody.Builder getBuilder(HashMap<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (params != null) {
            Set<String> set = params.keySet();
            // HashMap order is unspecified, so the order of the parts is not fixed.
            for (String key : set) {
                builder.addFormDataPart(key, params.get(key));
            }
        }
        // Session values go in after the caller's, so a caller key such as "userId" ends up sent
        // twice.
        if (TApplication.getInstance().request.getUserId() != 0)
            builder.addFormDataPart("userId", String.valueOf(TApplication.getInstance().request.getUserId()));
        if (TApplication.getInstance().token != null)
            builder.addFormDataPart("token", TApplication.getInstance().token);
        if (TApplication.getInstance().getClazzId() != 0)
            builder.addFormDataPart("clazzId", String.valueOf(TApplication.getInstance().getClazzId()));

        return builder;
    }
    //只带请求标识的
    public MultipartBody.Builder getBuilder() {
        return getBuilder(null);
    }

    protected FormBody signForm(HashMap<String,String> map){
        // A null map is treated as empty, so the body holds only the session fields.
        if (map == null)map = new HashMap<>();
        FormBody.Builder builder = new FormBody.Builder();
        Set<Map.Entry<String,String>> set = map.entrySet();
        for (Map.Entry<String,String> en : set) {
            builder.add(en.getKey(),en.getValue());
        }
        if (TApplication.getInstance().request.getUserId() != 0)
            builder.add("userId", String.valueOf(TApplication.getInstance().request.getUserId()));
        if (TApplication.getInstance().token != null)
            builder.add("token", TApplication.getInstance().token);
        return builder.build();
    }

}
