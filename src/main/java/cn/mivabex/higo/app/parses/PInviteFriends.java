/*
 * Parses an invite-friends response into an InviteFriendsEntity. On status 1 it reads the share
 * and coupon fields from the "data" object and turns its "couponLoglist" array into FriendsEntity
 * records. "msg" and "endflg" are copied whenever "status" exists. Null data or any exception
 * returns null.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.utils.JsonUtils;
import cn.evnofen.framework.utils.JsonUtils.IParseJsonObjectEachListener;
import cn.mivabex.higo.app.invitation.InviteFriendsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PInviteFriends implements IParserListener {
    @Override
    public Object runParserInBackground(String httpMethod, byte[] data,
                                        Object param, ICancelListener cancelListener) {
        InviteFriendsEntity entity = null;
        if (data == null) {
            return null;
        }
        try {
            // Created up front, so a response lacking "status" returns an empty entity instead of
            // null.
            entity = new InviteFriendsEntity();
            JSONObject jsonObject = JsonUtils.getJsonObjectData(data);
            if (jsonObject != null && jsonObject.has("status")) {
                int status = jsonObject.optInt("status");
                if (status == 1) {// 获取数据成功
                    List<InviteFriendsEntity.FriendsEntity> friendsEntities = new ArrayList<InviteFriendsEntity.FriendsEntity>();

                    final InviteFriendsEntity inviteFriendsEntity = entity;
                    // If "data" is absent or not an object this is null, the next line throws, and
                    // the catch returns null for the whole response.
                    JSONObject data1= jsonObject.optJSONObject("data");
                    entity.setInviteBgImgUrl(data1.optString("inviteBgImgUrl"));
                    entity.setShareCouponTitle(data1.optString("shareCouponTitle"));
                    entity.setShareCouponImg(data1.optString("shareCouponImg"));
                    entity.setShareCouponURL(data1.optString("shareCouponURL"));
                    entity.setCouponTotalPrice(data1.optString("couponTotalPrice"));
                    entity.setShareCouponContent(data1.optString("shareCouponContent"));
                    // The listener appends to the outer friendsEntities list directly and returns
                    // it, so the list passed to setCouponLoglist below is the one filled here.
                    JsonUtils.parseJsonObjectEach(data1, "couponLoglist", friendsEntities, new IParseJsonObjectEachListener<List<InviteFriendsEntity.FriendsEntity>>() {
						@Override
						public List<InviteFriendsEntity.FriendsEntity> onParseJson(JSONObject jsonObject, List<InviteFriendsEntity.FriendsEntity> entities, int index) {
                            // The element is used without a null check; if one arrives as null,
                            // the call throws and the catch discards the entire result.
                            InviteFriendsEntity.FriendsEntity friendsEntity = inviteFriendsEntity.new FriendsEntity();

							friendsEntity.setUserName(jsonObject.optString("userName"));
							friendsEntity.setGetCouponStatus(jsonObject.optString("getCouponStatus"));
							friendsEntity.setCouponPrice(jsonObject.optString("couponPrice"));
							friendsEntities.add(friendsEntity);
							return friendsEntities;
						}
					});
					entity.setCouponLoglist(friendsEntities);
                }

                entity.setMsg(jsonObject.optString("msg"));
                // The end flag is read from the key "endflg".
                entity.setEndFlag(jsonObject.optInt("endflg"));
            }

        } catch (Exception e) {
            LogUtils.e("PInviteFriends,", e.getMessage());
            entity = null;
        }

        return entity;
    }
}
