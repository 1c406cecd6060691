/*
 * Turns raw response bytes into entities for the endorsement ("Ta") screens, choosing the result
 * shape by the action key of the request. runParserInBackground decodes the bytes to one
 * JSONObject and branches on the action. It returns a page of TaEntity, a TaEntity carrying
 * products, a TaProductEntity, a StateEntity or a UserEntity, and null when nothing applies. Four
 * callback fields are handed to JsonUtils.parseJsonObjectEach, and each call appends one parsed
 * object to the list it is given. The TaEntity callback reuses the head-icon callback for its
 * nested headImglist, and runParserInBackground reuses all four.
 */
package cn.mivabex.higo.app.ta;

import android.text.TextUtils;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.JsonUtils;
import cn.mivabex.higo.app.entitys.PageEntity;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.entitys.UserEntity;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * des: Parser -> Ta
 *
 */
public class TaParser implements IParserListener {

    /**
     * Builds one TaEntity per call, marked with the first UI_TA layout type. It is used for the
     * list, more and check-user actions.
     */
    private JsonUtils.IParseJsonObjectEachListener<List<TaEntity>> eventTa =
            new JsonUtils.IParseJsonObjectEachListener<List<TaEntity>>() {
                @Override
                public List<TaEntity> onParseJson(JSONObject json, List<TaEntity> list, int pos) {
                    TaEntity taEntity = new TaEntity();
                    // A null json adds nothing, so the returned list can be shorter than the
                    // source array.
                    if (json != null) {
                        //布局类型
                        taEntity.setLayoutType(ILayoutType.UI_TA[0]);
                        taEntity.setEid(json.optInt("eid"));
                        //赞
                        taEntity.setCount(json.optString("count"));
                        //时间
                        taEntity.setCreateTime(json.optString("createTime"));
                        //用户id
                        taEntity.setUserId(json.optInt("userId"));
                        //用户名
                        taEntity.setUserNickName(json.optString("userNickName"));
                        //用户头像
                        taEntity.setUserHeadIcon(json.optString("userHeadIcon"));
                        //商品id
                        taEntity.setProductId(json.optInt("productId"));
                        //备注
                        taEntity.setRemark(json.optString("remark"));
                        //预览图
                        taEntity.setPreImgPath(json.optString("preImgPath"));

                        //是否点赞
                        taEntity.setIsLiked(json.optInt("isLiked"));
                        //网页h5链接
                        taEntity.setLinkURL(json.optString("linkURL"));
                        //徽章图片
                        taEntity.setBadgeImgUrl(json.optString("endorBadgeUrl"));
                        //徽章榜单标签
                        taEntity.setEndorTagImgUrl((json.optString("endorTagImgUrl")));
                        // A failure in the nested avatar list is caught here, so the entity is
                        // still added below without avatars rather than aborting the whole page.
                        try {
                            List<TaHeadIconEntity> taHeadIconList = new ArrayList<TaHeadIconEntity>();
                            List<TaHeadIconEntity> _list = JsonUtils.parseJsonObjectEach(json,
                                    "headImglist", taHeadIconList, eventTaHeadIconList);
                            // The parsed list is set only when it is non-empty, so an absent or
                            // empty headImglist leaves the entity's own value untouched.
                            if (_list != null && _list.size() > 0) {
                                taEntity.setHeadImglist(_list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        list.add(taEntity);
                    }
                    return list;
                }
            };
    /**
     * 头像解析
     */
    private JsonUtils.IParseJsonObjectEachListener<List<TaHeadIconEntity>> eventTaHeadIconList =
            new JsonUtils.IParseJsonObjectEachListener<List<TaHeadIconEntity>>() {
                @Override
                public List<TaHeadIconEntity> onParseJson(JSONObject json, List<TaHeadIconEntity> list,
                                                          int pos) {
                    TaHeadIconEntity entity = new TaHeadIconEntity();
                    if (json != null) {
                        entity.setUserId(json.optInt("userId"));
                        entity.setHeadIcon(json.optString("headIcon"));
                    }
                    // Unlike the other callbacks, this adds the entity even when json is null, so
                    // such an entry arrives with default userId and headIcon.
                    list.add(entity);
                    return list;
                }
            };

    /**
     * 商品解析
     */
    private JsonUtils.IParseJsonObjectEachListener<List<TaProductEntity>> eventTaList =
            new JsonUtils.IParseJsonObjectEachListener<List<TaProductEntity>>() {
                @Override
                public List<TaProductEntity> onParseJson(JSONObject json,
                                                         List<TaProductEntity> list, int pos) {
                    TaProductEntity taListEntity = new TaProductEntity();
                    if (json != null) {
                        //布局类型
                        taListEntity.setLayoutType(ILayoutType.UI_TA[1]);

                        // The field mapping here is repeated by hand for pinfo in the
                        // KEY_TA_PRODUCT branch, so the two copies are separate.
                        taListEntity.setPid(json.optInt("pid"));
                        taListEntity.setPcode(json.optInt("pcode"));
                        taListEntity.setTitle(json.optString("title"));
                        taListEntity.setSubtitle(json.optString("subtitle"));
                        taListEntity.setRmb_price(json.optString("rmb_price"));
                        taListEntity.setListpic(json.optString("listpic"));
                        taListEntity.setNationalFlagImg((json.optString("nationalFlagImg")));
                        taListEntity.setRmb_price_no_symbol((json.optInt("rmb_price_no_symbol")));
                        taListEntity.setType((json.optInt("type")));
                        //背书价
                        taListEntity.setEndorsementPrice(json.optString("endorsementPrice"));
                        //佣金比例
                        taListEntity.setCommision(json.optString("commision"));
                        //参考佣金
                        taListEntity.setCommision_average((json.optString("commision_average")));
                        taListEntity.setLinkUrl(json.optString("linkUrl"));

                        // Added only for a non-null json, each row tagged with the second UI_TA
                        // layout type.
                        list.add(taListEntity);
                    }
                    return list;
                }
            };

    /**
     * 图片解析
     */
    private JsonUtils.IParseJsonObjectEachListener<List<TaImageEntity>> eventTaImageList =
            new JsonUtils.IParseJsonObjectEachListener<List<TaImageEntity>>() {
                @Override
                public List<TaImageEntity> onParseJson(JSONObject json, List<TaImageEntity> list, int pos) {
                    // Builds one TaImageEntity per call. It is only used for the imglist of a
                    // single endorsement in the KEY_TA_PRODUCT branch.
                    TaImageEntity taImageEntity = new TaImageEntity();
                    if (json != null) {
                        taImageEntity.setMid(json.optInt("mid"));
                        taImageEntity.setEid(json.optInt("eid"));
                        taImageEntity.setRemark(json.optString("remark"));
                        taImageEntity.setCreateTime(json.optString("createTime"));
                        taImageEntity.setUpdateTime(json.optString("updateTime"));
                        taImageEntity.setPicNO(json.optInt("picNO"));
                        taImageEntity.setWidth(json.optInt("width"));
                        taImageEntity.setHeight(json.optInt("height"));

                        taImageEntity.setImgPath(json.optString("imgPath"));
                        taImageEntity.setImgName(json.optString("imgName"));

                        list.add(taImageEntity);
                    }
                    return list;
                }
            };

    /**
     * Decodes data once and dispatches on action. Any exception thrown inside a branch, such as
     * getJSONObject or getJSONArray meeting the wrong type, reaches the outer catch and makes the
     * whole call return null. The meaning of entity depends on the action: an Integer refer code,
     * an Integer eid, or the TaEntity being liked.
     */
    @Override
    public Object runParserInBackground(String action, byte[] data, Object entity,
                                        ICancelListener listener) {
        // Null data is rejected before decoding, so callers get null rather than an exception.
        if (data == null) {
            return null;
        }
        try {
            // object may be null, and every branch checks it before reading.
            JSONObject object = JsonUtils.getJsonObjectData(data);
            // The plain and "more" keys share one parser. Only a status of exactly 1 yields a
            // page, and any other status falls through to null.
            if ("cn.mivabex.KEY_TA".equals(action) || "cn.mivabex.KEY_TA_MORE".equals(action)) {
                if (object != null && object.has("status")
                        && object.optInt("status") == 1) {
                    PageEntity<TaEntity> retPageEntity = new PageEntity<TaEntity>();
                    // endflag is copied as given and is not interpreted here.
                    retPageEntity.setPageFlag(object.optInt("endflag"));
                    List<TaEntity> list = new ArrayList<TaEntity>();
                    List<TaEntity> _list =
                            JsonUtils.parseJsonObjectEach(object, "data", list, eventTa);
                    if (_list != null && _list.size() > 0) {
                        //来源码
                        if (entity instanceof Integer) {
                            int refer = (Integer) entity;
                            for (int i = 0, len = _list.size(); i < len; i++) {
                                _list.get(i).setReferCode(refer);
                            }
                        }
                        retPageEntity.setPageList(_list);
                    }
                    // The page is returned even when no items parsed, and its page list is then
                    // left unset.
                    return retPageEntity;
                }
            } else if ("cn.mivabex.KEY_TA_CHECK_USER".equals(action)) {
                if (object != null && object.has("status")
                        && object.optInt("status") == 1) {
                    // Same as the list branch but without refer codes, so entity is ignored here.
                    PageEntity<TaEntity> retPageEntity = new PageEntity<TaEntity>();
                    retPageEntity.setPageFlag(object.optInt("endflag"));
                    List<TaEntity> list = new ArrayList<TaEntity>();
                    List<TaEntity> _list =
                            JsonUtils.parseJsonObjectEach(object, "data", list, eventTa);
                    if (_list != null && _list.size() > 0) {
                        retPageEntity.setPageList(_list);
                    }
                    return retPageEntity;
                }
            } else if ("cn.mivabex.KEY_TA_LIST".equals(action) || "cn.mivabex.KEY_TA_LIST_MORE".equals(action)) {
                if (object != null && object.has("status")
                        && object.optInt("status") == 1) {
                    // The result is a TaEntity used only as a holder for the product list.
                    TaEntity r = new TaEntity();
                    List<TaProductEntity> list = new ArrayList<TaProductEntity>();
                    list = JsonUtils.parseJsonObjectEach(object, "data", list, eventTaList);
                    // A null parse result becomes an empty list so the banner can still be
                    // inserted.
                    if (list == null) {
                        list = new ArrayList<TaProductEntity>();
                    }
                    if (object.has("bannerImg")) {
                        TaProductEntity mTaProductEntity = new TaProductEntity();
                        mTaProductEntity.setLayoutType(ILayoutType.UI_TA[2]);
                        mTaProductEntity.setListpic(object.optString("bannerImg"));
                        mTaProductEntity.setLinkUrl(object.optString("daiyanURL"));
                        // The banner row goes to index 0 only when bannerImg is non-empty. For
                        // example, three products plus a banner give four rows with the banner
                        // first, tagged with the third UI_TA layout type.
                        if (!TextUtils.isEmpty(mTaProductEntity.getListpic())) {
                            list.add(0, mTaProductEntity);
                        }
                    }
                    r.setProductList(list);
                    return r;
                }
            } else if ("cn.mivabex.KEY_TA_CHECK_ENDORS_PRODUCT".equals(action)) {
                // Any status is accepted here. remark, shareType and msg are stored in title, type
                // and subtitle, which do not hold product data in this result.
                if (object != null && object.has("status")) {
                    TaProductEntity r = new TaProductEntity();
                    r.setStatus(object.optInt("status"));
                    r.setIsfull(object.optInt("isfull"));
                    r.setDaiyanCnt(object.optInt("daiyanCnt"));
                    r.setTitle(object.optString("remark"));
                    r.setType(object.optInt("shareType"));
                    r.setSubtitle(object.optString("msg"));
                    return r;
                }
            } else if ("cn.mivabex.KEY_TA_PRODUCT".equals(action)) {
                // Parses one endorsement from the data object. It mirrors the TaEntity callback,
                // minus endorTagImgUrl, and adds status, images, product and share fields. count
                // is set from "count" and then overwritten from praiseNums further down.
                if (object != null && object.has("status")
                        && object.optInt("status") == 1) {
                    JSONObject json = JsonUtils.getJsonObject(object, "data");
                    if (json != null) {
                        TaEntity taEntity = new TaEntity();
                        //布局类型
                        taEntity.setLayoutType(ILayoutType.UI_TA[0]);
                        taEntity.setEid(json.optInt("eid"));
                        //赞
                        taEntity.setCount(json.optString("count"));
                        //时间
                        taEntity.setCreateTime(json.optString("createTime"));
                        //用户id
                        taEntity.setUserId(json.optInt("userId"));
                        //用户名
                        taEntity.setUserNickName(json.optString("userNickName"));
                        //用户头像
                        taEntity.setUserHeadIcon(json.optString("userHeadIcon"));
                        //商品id
                        taEntity.setProductId(json.optInt("productId"));
                        //备注
                        taEntity.setRemark(json.optString("remark"));
                        //预览图
                        taEntity.setPreImgPath(json.optString("preImgPath"));

                        //是否点赞
                        taEntity.setIsLiked(json.optInt("isLiked"));
                        //网页h5链接
                        taEntity.setLinkURL(json.optString("linkURL"));
                        // A failed avatar parse is ignored here, and the rest of the entity is
                        // still filled.
                        try {
                            List<TaHeadIconEntity> taHeadIconList = new ArrayList<TaHeadIconEntity>();
                            List<TaHeadIconEntity> _list = JsonUtils.parseJsonObjectEach(json,
                                    "headImglist", taHeadIconList, eventTaHeadIconList);
                            if (_list != null && _list.size() > 0) {
                                taEntity.setHeadImglist(_list);
                            }
                        } catch (Exception e) {

                        }
                        //状态
                        taEntity.setStatus(json.optInt("status"));
                        //赞数
                        taEntity.setPraiseNums(json.optString("praiseNums"));
                        //赞
                        taEntity.setCount(json.optString("praiseNums"));
                        //图片数
                        taEntity.setPicnums(json.optInt("picnums"));
                        //网页h5链接
                        taEntity.setH5pushURL(json.optString("H5pushURL"));
                        //图片列表
                        if (json.has("imglist")) {
                            // imglist is parsed only when the key is present, and an empty result
                            // leaves imglist unset.
                            List<TaImageEntity> taImageList = new ArrayList<TaImageEntity>();
                            List<TaImageEntity> _list = JsonUtils.parseJsonObjectEach(json,
                                    "imglist", taImageList, eventTaImageList);
                            if (_list != null && _list.size() > 0) {
                                taEntity.setImglist(_list);
                            }
                        }
                        //商品列表
                        if (json.has("pinfo")) {
                            // pinfo must be a JSON object. Otherwise the exception aborts the
                            // whole parse, and the call returns null.
                            JSONObject jsonPInfo = json.getJSONObject("pinfo");
                            TaProductEntity taInfo = new TaProductEntity();
                            //布局类型
                            taInfo.setLayoutType(ILayoutType.UI_TA[1]);

                            taInfo.setPid(jsonPInfo.optInt("pid"));
                            taInfo.setPcode(jsonPInfo.optInt("pcode"));
                            taInfo.setTitle(jsonPInfo.optString("title"));
                            taInfo.setSubtitle(jsonPInfo.optString("subtitle"));
                            taInfo.setRmb_price(jsonPInfo.optString("rmb_price"));
                            taInfo.setListpic(jsonPInfo.optString("listpic"));
                            taInfo.setNationalFlagImg((jsonPInfo.optString("nationalFlagImg")));
                            taInfo.setRmb_price_no_symbol((jsonPInfo.optInt("rmb_price_no_symbol")));
                            taInfo.setType((jsonPInfo.optInt("type")));
                            //背书价
                            taInfo.setEndorsementPrice(jsonPInfo.optString("endorsementPrice"));
                            //佣金比例
                            taInfo.setCommision(jsonPInfo.optString("commision"));
                            //参考佣金
                            taInfo.setCommision_average((jsonPInfo.optString("commision_average")));
                            taInfo.setLinkUrl(jsonPInfo.optString("linkUrl"));
                            // The single product is wrapped in a one-item list so it shares the
                            // product list shape of other results.
                            List<TaProductEntity> _list = new ArrayList<TaProductEntity>();
                            _list.add(taInfo);
                            taEntity.setProductList(_list);
                        }
                        taEntity.setBadgeImgUrl(json.optString("endorBadgeUrl"));
                        //徽章
                        taEntity.setBadgeHeadUrl(json.optString("badgeHeadUrl"));
                        taEntity.setBadgeUserName(json.optString("badgeUserName"));
                        //分享
                        taEntity.setShareType(json.optInt("shareType"));
                        taEntity.setShareTitle(json.optString("shareTitle"));
                        taEntity.setShareDescription(json.optString("shareDescription"));
                        return taEntity;
                    }
                }
            } else if ("cn.mivabex.KEY_TA_PUBLISH".equals(action)) {
                if (object != null && object.has("status")) {
                    // Success returns a TaEntity whose eid comes from daiyanId and whose share URL
                    // comes from daiyanURL. Any other status returns a StateEntity holding the
                    // status and msg.
                    if (object.optInt("status") == 1) {
                        TaEntity r = new TaEntity();
                        r.setEid(object.optInt("daiyanId"));
                        r.setShareUrl(object.optString("daiyanURL"));
                        r.setShareType(object.optInt("shareType"));
                        r.setShareUrl(object.optString("daiyanURL"));
                        return r;
                    } else {
                        StateEntity entity1 = new StateEntity();
                        entity1.setState(object.optInt("status"));
                        entity1.setMsg(object.optString("msg"));
                        return entity1;
                    }
                }
            } else if ("cn.mivabex.KEY_TA_LIKE".equals(action)) {
                if (object != null && object.has("status")) {
                    TaEntity r = new TaEntity();
                    // It starts as an empty list so the checks at the end never see an unparsed
                    // value when the status is not 1.
                    List<TaHeadIconEntity> taHeadIconList = new ArrayList<TaHeadIconEntity>();
                    if (object.optInt("status") == 1) {
                        // The passed-in TaEntity is changed in place, so the caller's object gets
                        // the new avatar list. r only copies its eid.
                        if (entity instanceof TaEntity) {
                            TaEntity taEntity = (TaEntity) entity;
                            try {
                                r.setEid(taEntity.getEid());
                                taHeadIconList = JsonUtils.parseJsonObjectEach(object,
                                        "headImglist", taHeadIconList, eventTaHeadIconList);
                                if (taHeadIconList != null && taHeadIconList.size() > 0) {
                                    taEntity.setHeadImglist(taHeadIconList);
                                } else {
                                    // With no avatars in the response, the caller's list is
                                    // created if missing and then cleared, so an existing list
                                    // object is emptied rather than replaced.
                                    if (taEntity.getHeadImglist() == null) {
                                        taEntity.setHeadImglist(new ArrayList<TaHeadIconEntity>());
                                    }
                                    taEntity.getHeadImglist().clear();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    //是否点赞
                    r.setIsLiked(object.optInt("isLiked"));
                    //赞
                    r.setCount(object.optString("count"));
                    // isLiked and count are copied whatever the status, but avatars are attached
                    // only when some were parsed.
                    if (taHeadIconList != null && taHeadIconList.size() > 0) {
                        r.setHeadImglist(taHeadIconList);
                    }
                    return r;
                }
            } else if ("cn.mivabex.KEY_TA_DELETE_ENDORS_PRODUCT".equals(action)) {
                //删除背书商品
                if (entity instanceof Integer) {
                    // This requires entity to be an Integer eid, which is echoed back in r. msg is
                    // stored in remark.
                    if (object != null && object.has("status")) {
                        TaEntity r = new TaEntity();
                        r.setStatus(object.optInt("status"));
                        r.setEid((Integer) entity);
                        r.setRemark(object.optString("msg"));
                        return r;
                    }
                }
            } else if ("cn.mivabex.KEY_TA_CHECK_CODE".equals(action)) {
                if (object != null && object.has("status")) {
                    // Whatever the status, this branch returns the UserEntity obtained here. Its
                    // power list is replaced only on status 1 with an authorities array.
                    UserEntity entity1 = HiGoEntityUtils.getUserEntity();
                    if (object.optInt("status") == 1) {
                        if (object.has("authorities")) {
                            JSONArray array = object.getJSONArray("authorities");
                            List<Integer> list = new ArrayList<Integer>();
                            // Every array slot is read with optInt, so a non-numeric entry becomes
                            // 0 instead of failing.
                            for (int i = 0, len = array.length(); i < len; i++) {
                                list.add(array.optInt(i));
                            }
                            entity1.setPowerList(list);
                        }
                    }
                    return entity1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for an unknown action, a missing or failed status where one is required, or a
        // caught exception.
        return null;
    }
}
