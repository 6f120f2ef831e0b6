/*
 * Static helpers for ad URLs and request headers: several ways to merge a parameter map into a
 * URL's query, a builder that turns DynamicHeader entries into a header map, a parser for a
 * ServerException's business code and message, and an http prefix check. The query helpers parse
 * with android.net.Uri and rebuild with Uri.Builder, so output values are re-encoded.
 * overrideQueryParams, copyQueryParams and mergeQueryParams remove matched keys from the caller's
 * map.
 */
package com.tapsdk.tapad;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.DynamicHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public abstract class UrlHelper {

  /**
   * 将tap中的参数依次追加到url的query参数中
   *
   * @param aggregate 需要被拼接的url
   * @param tap       将要拼接的参数列表
   * @return 返回拼接后的url
   */
  public static String appendQueryParams(String aggregate, Map<String, Object> tap) {
    // 解析原始URL
    Uri.Builder uriBuilder = Uri.parse(aggregate).buildUpon();
    // Existing parameters are kept, so a repeated name appears twice: "u?x=1" with {x:2} gives
    // "u?x=1&x=2". A null value is written as the text "null".
    if (tap != null) {
      for (Map.Entry<String, Object> entry : tap.entrySet()) {
        uriBuilder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
      }
    }
    // 构建新的URL
    return uriBuilder.build().toString();
  }

  /**
   * 对于URL中已有的query参数，如果tap中存在同名参数则按原顺序替换其值，tap中剩余的参数直接加到最后面.
   *
   * @param aggregate 需要被处理的URL
   * @param tap 将要生效的query参数
   * @return 返回处理后的URL
   */
  public static String overrideQueryParams(String aggregate, Map<String, Object> tap) {
    // 解析原始URL
    Uri aggregateUri = Uri.parse(aggregate);
    // Names come in order of first occurrence, and the rebuilt query keeps that order.
    Set<String> aggregateNames = aggregateUri.getQueryParameterNames();
    if (tap == null || tap.isEmpty()) {
      return aggregate;
    }
    // After clearing, each name is written once, so repeated parameters collapse to their first
    // value: "?a=1&a=2&b=3" with {a:9, c:4} gives "?a=9&b=3&c=4".
    Uri.Builder uriBuilder = aggregateUri.buildUpon().clearQuery();
    for (String aggregateName : aggregateNames) {
      if (tap.containsKey(aggregateName)) {
        uriBuilder.appendQueryParameter(aggregateName, String.valueOf(tap.get(aggregateName)));
        // Removing the key leaves only unmatched entries for the loop below, and it changes the
        // caller's map.
        tap.remove(aggregateName);
      } else {
        uriBuilder.appendQueryParameter(aggregateName, aggregateUri.getQueryParameter(aggregateName));
      }
    }
    for (Map.Entry<String, Object> entry : tap.entrySet()) {
      uriBuilder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
    }
    // 构建新的URL
    return uriBuilder.build().toString();
  }

  /**
   * 将before中的query参数依次追加到after上，规则：
   *
   * <p>如果paramsList中存在同名参数，则以paramsList中的值为准；paramsList中剩余的参数追加到最后
   *
   * @param before 提供query参数的URL
   * @param after 作为基础的URL
   * @param paramsList 优先使用的query参数，处理过程中会被修改
   * @return 返回拼接后的URL
   */
  public static String copyQueryParams(String before, String after, HashMap<String, Object> paramsList) {
    // 解析原始URL
    Uri beforeUri = Uri.parse(before);
    Set<String> beforeNames = beforeUri.getQueryParameterNames();
    Uri afterUrl = Uri.parse(after);
    // The query of after is kept, and before's parameters follow it; paramsList must not be null.
    // Example: before "x?a=1&b=2", after "y?z=0" and params {b:5, c:6} give "y?z=0&a=1&b=5&c=6".
    Uri.Builder uriBuilder = afterUrl.buildUpon();
    for (String beforeName : beforeNames) {
      if (paramsList.containsKey(beforeName)) {
        uriBuilder.appendQueryParameter(beforeName, String.valueOf(paramsList.get(beforeName)));
        paramsList.remove(beforeName);
      } else {
        uriBuilder.appendQueryParameter(beforeName, beforeUri.getQueryParameter(beforeName));
      }
    }
    for (Map.Entry<String, Object> entry : paramsList.entrySet()) {
      uriBuilder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
    }
    // 构建新的URL
    return uriBuilder.build().toString();
  }

  /**
   * Builds one header per DynamicHeader of type 0 or 1 that has a non-empty key and value. Any
   * other type leaves both empty and is skipped, and a later header with the same key overwrites
   * an earlier one.
   */
  public static HashMap<String, String> buildDynamicHeaders(List<DynamicHeader> dynamicHeaders) {
    HashMap<String, String> headers = new HashMap<>();
    if (dynamicHeaders != null) {
      for (int i = 0; i < dynamicHeaders.size(); i++) {
        DynamicHeader dynamicHeader = dynamicHeaders.get(i);
        String key = "";
        String value = "";

        // 类型 0：所有非空值用 ";" 拼接
        if (dynamicHeader.type == 0) {
          key = dynamicHeader.key;
          StringBuilder sb = new StringBuilder();
          if (dynamicHeader.values != null) {
            for (int j = 0; j < dynamicHeader.values.size(); j++) {
              String v = dynamicHeader.values.get(j);
              if (v != null && !v.isEmpty()) {
                if (sb.length() > 0) {
                  sb.append(";");
                }
                sb.append(v);
              }
            }
          }
          value = sb.toString();

        // 类型 1：随机取一个值
        } else if (dynamicHeader.type == 1) {

          // Integer.MAX_VALUE stands in when there are no values, so the size check below fails
          // and the header is dropped.
          int index = Integer.MAX_VALUE;
          if (dynamicHeader.values != null && !dynamicHeader.values.isEmpty()) {
            Random random = new Random();
            index = random.nextInt(dynamicHeader.values.size());
          }
          key = dynamicHeader.key;
          if (dynamicHeader.values != null
              && dynamicHeader.values.size() > index
              && dynamicHeader.values.get(index) != null
              && !dynamicHeader.values.get(index).isEmpty()) {
            value = dynamicHeader.values.get(index);
          }
        }

        if (key != null && !key.isEmpty() && value != null && !value.isEmpty()) {
          headers.put(key, value);
        }
      }
    }
    return headers;
  }

  /** 将tap中的参数合并到url的query参数中，同名且非空时以tap为准，其余追加到最后 */
  public static String mergeQueryParams(String aggregate, Map<String, String> tap) {
    if (tap == null || tap.isEmpty()) {
      return aggregate;
    }

    //    使用一个map保存从 aggregate 中解析得到的query参数
    HashMap<String, String> aggregateQueryParameters = new HashMap<>();
    Uri aggregateUri = Uri.parse(aggregate);
    for (String aggregateParamName : aggregateUri.getQueryParameterNames()) {
      String aggregateParamValue = aggregateUri.getQueryParameter(aggregateParamName);
      if (aggregateParamName != null
          && !aggregateParamName.isEmpty()
          && aggregateParamValue != null
          && !aggregateParamValue.isEmpty()) {
        aggregateQueryParameters.put(aggregateParamName, aggregateParamValue);
      }
    }

    Uri.Builder uriBuilder = Uri.parse(aggregate).buildUpon().clearQuery();
    for (Map.Entry<String, String> entry : aggregateQueryParameters.entrySet()) {
      String aggregateName = entry.getKey();
      String aggregateValue = entry.getValue();
      if (tap.containsKey(aggregateName)) {
        String tag = tap.get(aggregateName);
        // A null or empty value in tap leaves the original value in place and the key in tap,
        // where the final loop skips it. Example: "u?a=1&b=&c=3" with {a:"9", c:"", d:"4"} gives
        // a=9, c=3 and d=4, with b dropped.
        if (tag != null && !tag.isEmpty()) {
          uriBuilder.appendQueryParameter(aggregateName, tag);
          tap.remove(aggregateName);
          continue;
        }
      }
      uriBuilder.appendQueryParameter(aggregateName, String.valueOf(aggregateValue));
    }
    for (Map.Entry<String, String> entry : tap.entrySet()) {
      String aggregateName = entry.getKey();
      String aggregateValue = entry.getValue();
      if (aggregateName != null
          && !aggregateName.isEmpty()
          && aggregateValue != null
          && !aggregateValue.isEmpty()) {
        uriBuilder.appendQueryParameter(aggregateName, aggregateValue);
      }
    }
    // 构建新的URL
    return uriBuilder.build().toString();
  }

  /**
   * Reads data.code and data.error_description, falling back to data.msg when the description is
   * empty. Status 500 with body {"data":{"code":0,"msg":"x"}} gives (500, "x"). An unparseable
   * body with status 404 gives (404, body), and with status 200 gives (-1, the exception's message
   * or else the parse error's).
   */
  public static Pair<Integer, String> parseResponse(ServerException e) {
    // 尝试在responseBody中解析 data 节点中的 code 和 error_description（或 msg）
    int bizCode = -1;
    String bizMsg = "";
    JSONObject root = null;
    try {
      root = new JSONObject(e.responseBody);
      if (root.has("data")) {
        JSONObject data = root.getJSONObject("data");
        if (data.has("code")) {
          bizCode = data.getInt("code");
        }
        if (data.has("error_description")) {
          bizMsg = data.getString("error_description");
        }
        if (bizMsg.isEmpty() && data.has("msg")) {
          bizMsg = data.getString("msg");
        }
      }
    } catch (Exception exception) {
      TapADLogger.e(exception.getMessage(), exception);
      root = null;
      bizMsg = TextUtils.isEmpty(e.getMessage()) ? exception.getMessage() : e.getMessage();
    }
    // 响应体无法解析且状态码 >= 400 时，直接返回状态码和响应体
    if (root == null) {
      if (e.statusCode >= 400) {
        return new Pair<>(e.statusCode, e.responseBody);
      }
    }
    if (e.statusCode >= 400 && bizCode == 0) {
      bizCode = e.statusCode;
    }
    return new Pair<>(bizCode, bizMsg);
  }

  public static String replaceQueryParams(
      String aggregate, Map<String, String> replacements) {
    if (replacements == null || replacements.isEmpty()) {
      return aggregate;
    }
    //    使用一个map保存从 aggregate 中解析得到的query参数
    HashMap<String, String> aggregateQueryParameters = new HashMap<>();
    Uri aggregateUri = Uri.parse(aggregate);
    for (String aggregateParamName : aggregateUri.getQueryParameterNames()) {
      String aggregateParamValue = aggregateUri.getQueryParameter(aggregateParamName);
      if (aggregateParamName != null
          && !aggregateParamName.isEmpty()
          && aggregateParamValue != null
          && !aggregateParamValue.isEmpty()) {
        aggregateQueryParameters.put(aggregateParamName, aggregateParamValue);
      }
    }
    Uri.Builder uriBuilder = Uri.parse(aggregate).buildUpon().clearQuery();
    for (Map.Entry<String, String> entry : aggregateQueryParameters.entrySet()) {
      String aggregateName = entry.getKey();
      Object aggregateValue = entry.getValue();
      // Matches parameter values, not names: a value equal to a key in replacements is swapped for
      // the mapped value, so "u?t=A" with {A:"1"} gives "u?t=1". Parameters are gathered as in
      // mergeQueryParams, so order is lost and empty values are dropped.
      if (aggregateValue instanceof String
          && replacements.containsKey(String.valueOf(aggregateValue))) {
        uriBuilder.appendQueryParameter(aggregateName, replacements.get(aggregateValue));
      } else {
        uriBuilder.appendQueryParameter(aggregateName, String.valueOf(aggregateValue));
      }
    }
    // 构建新的URL
    return uriBuilder.build().toString();
  }

  public static boolean isHttpUrl(String url) {
    if (url == null || url.isEmpty()) {
      return false;
    }
    // Matches any string that starts with "http", which includes "https"; no scheme separator is
    // required.
    return url.startsWith("http") || url.startsWith("https");
  }
}
