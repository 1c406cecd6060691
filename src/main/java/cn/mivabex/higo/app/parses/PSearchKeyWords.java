/*
 * Parses a search-keyword response into a SearchKeyWordsEntity. It holds the status and message,
 * an optional default search text and key from "defaultSearchText", and an optional list of
 * HotWords built from the "hotwords" array. Any exception, including a wrongly typed optional
 * section, makes the whole result null.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.JsonUtils;
import cn.mivabex.higo.app.entitys.SearchKeyWordsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索关键词
 * 
 */
public class PSearchKeyWords implements IParserListener {

    @Override
    public Object runParserInBackground(String httpMethod, byte[] data,
                                        Object param, ICancelListener cancelListener) {
        SearchKeyWordsEntity entity = null;
        if (data == null) {
            return entity;
        }
        try {
            JSONObject jsonObject = JsonUtils.getJsonObjectData(data);
            if (jsonObject != null && jsonObject.has("status")) {
                int status = jsonObject.optInt("status");
                if (status == 1) {
                    entity = new SearchKeyWordsEntity();
                    // "status" is read again as a string, so for a numeric 1 this holds "1".
                    String st = jsonObject.optString("status");
                    String msg = jsonObject.optString("msg");
                    entity.setStatus(st);
                    entity.setMsg(msg);
                    // Without this key the search text and key are left unset.
                    if (jsonObject.has("defaultSearchText")) {
                        JSONObject defaultJsonObject = jsonObject.getJSONObject("defaultSearchText");
                        String searchText = defaultJsonObject.optString("text");
                        String searchKey = defaultJsonObject.optString("hotWordKey");
                        entity.setSearchText(searchText);
                        entity.setSearchKey(searchKey);
                    }
                    if (jsonObject.has("hotwords")) {
                        // getJSONArray throws if "hotwords" is present but not an array, which
                        // nulls the whole entity.
                        JSONArray keywords = jsonObject.getJSONArray("hotwords");
                        ArrayList<SearchKeyWordsEntity.HotWords> keyWords = new ArrayList<SearchKeyWordsEntity.HotWords>();
                        // Each element is fetched four times with getJSONObject, which throws if
                        // the element is not an object; one bad element discards the whole
                        // response, not just that word.
                        for (int i = 0; i < keywords.length(); i++) {
                            SearchKeyWordsEntity.HotWords hotWords = new SearchKeyWordsEntity.HotWords();
                            String hotWordDes = keywords.getJSONObject(i).optString("hotWordDes");
                            String hotWordTitle = keywords.getJSONObject(i)
                                    .optString("hotWordTitle");
                            String hotWordImageUrl = keywords.getJSONObject(i).optString(
                                    "hotWordImageUrl");
                            String hotWordKey = keywords.getJSONObject(i).optString("hotWordKey");
                            hotWords.setHotWordDes(hotWordDes);
                            hotWords.setHotWordTitle(hotWordTitle);
                            hotWords.setHotWordImageUrl(hotWordImageUrl);
                            hotWords.setHotWordKey(hotWordKey);
                            // The list keeps the order of the array.
                            keyWords.add(hotWords);
                        }
                        // Set only when "hotwords" exists; an empty array gives an empty list.
                        entity.setHotwords(keyWords);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            entity = null;
        }
        return entity;
    }
}
