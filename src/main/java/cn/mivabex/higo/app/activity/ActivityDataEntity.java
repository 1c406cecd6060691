/*
 * Keeps one lazily created, process-wide list of share entities. Callers add entries and read back
 * only the first one; cleanShareEntity empties the whole list whatever entity it is given.
 */
package cn.mivabex.higo.app.activity;

import cn.mivabex.higo.app.share.ShareEntity;

import java.util.ArrayList;

public class ActivityDataEntity {
	
	private ArrayList<ShareEntity> mEntity = new ArrayList<ShareEntity>();
	private static ActivityDataEntity instance;
	
	public static ActivityDataEntity getInstance() {
		if(instance == null) {
			instance = new ActivityDataEntity();
		}
		return instance;
	}
	
	public void addShareEntity(ShareEntity entity) {
		mEntity.add(entity);
	}
	
	public ShareEntity getShareEntity() {
		// Returns the earliest entity added, or null when the list is empty.
		return mEntity.size() > 0 ? mEntity.get(0) : null;
	}
	
	public void cleanShareEntity(ShareEntity entity) {
		if(mEntity.contains(entity)) {
			mEntity.remove(entity);
			mEntity.clear();
		} else {
			mEntity.clear();
		}
	}
	
}
