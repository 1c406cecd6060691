/*
 * Turns a wallet response into a WalletEntity holding the end flag, limit, balance, notice text,
 * rules link and one WalletItemEntity per "balancelist" entry under "data". It returns null for
 * missing input, a status other than 1, or any exception.
 */
package cn.mivabex.higo.app.parses;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.utils.JsonUtils;
import cn.mivabex.higo.app.entitys.WalletEntity;
import cn.mivabex.higo.app.entitys.WalletItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @类 需要 ： 解析 钱包 数据
 */
public class PWalletItemList implements IParserListener {

	@Override
	public Object runParserInBackground(String action, byte[] data,
			Object entity, ICancelListener cancelListener) {
		Object result = null;
		if (data == null) {
			return result;
		}
		try {
			JSONObject json = JsonUtils.getJsonObjectData(data);
			if (json != null && json.has("status")
					&& 1 == json.optInt("status")) {
				// A missing "data" object leaves dataJson null, so the balance read below throws
				// and the catch returns null.
				JSONObject dataJson = json.optJSONObject("data");
				result = new WalletEntity();
				((WalletEntity) result).setEndFlag(json.optInt("endflag"));
				((WalletEntity) result).setLimitMoney(json.optInt("limitmoney"));
				((WalletEntity) result).setBalance(dataJson.optString("balance"));
				String sMsg = json.optString("noticeMsg");
				// Every space becomes a line break, so "a b" shows as two lines.
				sMsg = sMsg.replace(" ", "\n");
				((WalletEntity) result).setNoticeMsg(sMsg);
				((WalletEntity) result).setRulesUrl(json.optString("rulesurl"));
				List<WalletItemEntity> list = new ArrayList<WalletItemEntity>();
				list = JsonUtils.parseJsonObjectEach(dataJson, "balancelist", list,
						eventProductList);
				// A null list from the helper discards the whole wallet.
				if (list != null) {
					((WalletEntity) result).setList(list);
				} else {
					result = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	private JsonUtils.IParseJsonObjectEachListener<List<WalletItemEntity>> eventProductList = new JsonUtils.IParseJsonObjectEachListener<List<WalletItemEntity>>() {

		@Override
		public List<WalletItemEntity> onParseJson(JSONObject json,
				List<WalletItemEntity> entity, int index) {
			// The balance is read as text, while the before and current balances are read as ints,
			// so a missing key there gives 0.
			WalletItemEntity tmpEntity = new WalletItemEntity();
			tmpEntity.setBalance(json.optString("balance"));
			tmpEntity.setId(json.optInt("id"));
			tmpEntity.setBeforBalance(json.optInt("beforBalance"));
			tmpEntity.setCurentBalance(json.optInt("curentBalance"));
			tmpEntity.setFlg(json.optInt("flg"));
			tmpEntity.setCreateTime(json.optString("createTime"));
			tmpEntity.setRemark(json.optString("remark"));
			entity.add(tmpEntity);
			return entity;
		}
	};

}
