/*
 * Turns a comment-list JSON response into ProductCommentEntity objects collected in comList,
 * parsing once in the constructor. Only a response with status 1 and a data field is read. Each
 * array element with a type becomes one entity. The top-level ecount and endflag are copied onto
 * every entity, so the last one can signal the end of the list.
 */
package cn.mivabex.higo.app.product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCommentParse{
	
	private ArrayList<ProductCommentEntity> comList = new ArrayList<ProductCommentEntity>();
	public ProductCommentParse(JSONObject jsonDb){
		parseComment(jsonDb);
	}
	
	public void parseComment(JSONObject jsonDb){
		try{
			if(jsonDb!=null && jsonDb.has("status") && (1 == jsonDb.getInt("status"))){
				if(jsonDb.has("data")){
					// The data value is read as a string and parsed again, so it may hold an array
					// or the string form of one.
					JSONArray dataLists = new JSONArray(jsonDb.getString("data"));
					for (int i = 0; i < dataLists.length(); i++) {
						JSONObject item = new JSONObject(dataLists.get(i).toString());
						if(item.has("type")){
							ProductCommentEntity entity = new ProductCommentEntity();
							String typeString = null;
							if(jsonDb.has("ecount")){
								entity.setEcount(jsonDb.getString("ecount"));
							}
							if(jsonDb.has("endflag")){
								entity.setEndFlag(jsonDb.getString("endflag"));
							}
							entity.setType(typeString = item.getString("type"));
							// Type "2" items take user, link and image fields; any other type
							// takes the id, head icon, nickname, content and editor fields.
							if("2".equals(typeString)){
								if(item.has("eid")){
									entity.setEid(item.getString("eid"));
								}
								if(item.has("linkUrl")){
									entity.setLinkUrl(item.getString("linkUrl"));
								}
								if(item.has("userId")){
									entity.setUserId(item.getString("userId"));
								}
								if(item.has("userNickName")){
									entity.setUserNickName(item.getString("userNickName"));
								}
								if(item.has("userHeadIcon")){
									entity.setUserHeadIcon(item.getString("userHeadIcon"));
								}									
								if(item.has("preImgPath")){
									entity.setPreImgPath(item.getString("preImgPath"));
								}
								if(item.has("endorTagImgUrl")){
									entity.setEndorTagImgUrl(item.getString("endorTagImgUrl"));
								}    
								if(item.has("userDescription")){
									entity.setUserDescription(item.getString("userDescription"));
								}
								if(item.has("imgList")){
									JSONArray imgJsonArray = item.getJSONArray("imgList");
									ArrayList<String> imgs =new ArrayList<String>();
									// An empty imgList still sets an empty list on the entity,
									// while an absent key leaves images unset.
									if(imgJsonArray!=null && imgJsonArray.length()>0){
										for(int j = 0; j<imgJsonArray.length(); j++){
											imgs.add(imgJsonArray.getString(j));
										}
									}
									entity.setImgList(imgs);
								}
							}else{
								if(item.has("id")){
									entity.setId(item.getString("id"));
								}
								if(item.has("headIcon")){
									entity.setHeadIcon(item.getString("headIcon"));
								}
								if(item.has("nickname")){
									entity.setNickname(item.getString("nickname"));
								}
								if(item.has("content")){
									entity.setContent(item.getString("content"));
								}
								if(item.has("editor")){
									entity.setEditor(item.getString("editor"));
								}
							}
							
							// 评论布局类型
							entity.setLayoutType(2);
							comList.add(entity);
						}
					}
				}
			}
		}catch(JSONException e){
			// A malformed field stops parsing at that point; entities already added stay in
			// comList.
			e.printStackTrace();
		}
	}
	
	public ArrayList<ProductCommentEntity> getComment(){
		// Returns null rather than an empty list when nothing was parsed, so callers must check
		// for null. Calling parseComment again appends to the same list.
		return (comList!=null && comList.size()>0)?(comList):null;
	}

}
