package com.renbetec.network.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renbetec.baselib.util.AppLogger;
import com.renbetec.utils.NumberUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 响应拦截器
 *
 */
public class HeaderInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Kept as-is so a null from the chain passes through unchanged.
        if (response == null) {
            return response;
        }

        if (response.isSuccessful() && response.body() != null) {
            // string() reads and closes the body, which can be consumed only once. A new body must
            // therefore be built from the rewritten text below.
            String result = response.body().string();
            result = unwrapData(result);

            Response.Builder tmpBuilder = response.newBuilder();
            // Reuses the original content type so the parsers further on still see the same media
            // type.
            ResponseBody responseBody = ResponseBody.create(response.body().contentType(), result);
            response = tmpBuilder.body(responseBody).build();
        }
        return response;
    }

    /*
     * 这个方法 仅仅用于适配 包含data字段的 结果数据。 其它不作任何处理
     */
    public String unwrapData(String source) {

        // Copies the fields of an object-valued data field to the top level of the body. Any
        // exception is logged and the text is returned unchanged; this includes a body that is not
        // a JSON object.
        if (!TextUtils.isEmpty(source)) {
            try {
                JSONObject json = JSON.parseObject(source);

                // 如果 status字段 不为数字 ，不用进行拆包 或者 不存在 data字段 不用进行拆包
                if ((json.containsKey("status") && !NumberUtils.isNumeric(json.get("status").toString())) || !json.containsKey("data")) {
                    // A body without status is still unwrapped. Only a present, non-numeric status
                    // skips it.
                    return source;
                }

                // 1. 找到 data字段
                String dataStr = json.getString("data").toString();

                // 2. 空data 字段
                if (TextUtils.isEmpty(dataStr)) {
                    return source;
                }


                // Only non-empty object-valued data is merged; arrays and scalars leave the body untouched.
                // This relies on the last non-whitespace character of source being the closing brace. Example:
                // {"status":0,"data":{"a":1}} becomes {"status":0,"data":{"a":1},"a":1}.
                if (dataStr.trim().startsWith("{") && !json.getJSONObject("data").isEmpty()) {
                    //删除最后一组大括号并 替换为,+dataStr去除1组大括号后的字符
                    StringBuffer stringBuffer = new StringBuffer();
                    String trimmedData = dataStr.trim();
                    source = stringBuffer.append(source.trim()).deleteCharAt(stringBuffer.length() - 1).append(",").append(trimmedData.substring(1, trimmedData.length())).toString();
                }


            } catch (Exception ex) {
                //异常情况记录日志, 返回原数据
                AppLogger.logException(ex);
            }

        }

        return source;
    }
}
