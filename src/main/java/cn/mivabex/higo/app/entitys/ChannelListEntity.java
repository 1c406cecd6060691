/*
 * Holds a list of channels plus the id of the selected channel, and looks entries up either by
 * list position or by channel id. Both lookups return null instead of throwing when the list is
 * null or nothing matches. The selected id is stored apart from the list, and
 * getChannelEntityById(getCurrentSelectChannelId()) resolves it to its entry.
 */
package cn.mivabex.higo.app.entitys;

import java.io.Serializable;
import java.util.List;

public class ChannelListEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int currentSelectChannelId;
	private List<ChannelEntity> channelList;
	
	public int getCurrentSelectChannelId() {
		return currentSelectChannelId;
	}
	public void setCurrentSelectChannelId(int currentSelectChannelId) {
		this.currentSelectChannelId = currentSelectChannelId;
	}
	public List<ChannelEntity> getChannelList() {
		return channelList;
	}
	public void setChannelList(List<ChannelEntity> channelList) {
		this.channelList = channelList;
	}
	
	public ChannelEntity getChannelEntity(int index){
		// Rejects negative and too-large indexes alike: on a 3-item list, index 3 or -1 returns
		// null, and 0 to 2 return entries.
		if (this.channelList != null && index < this.channelList.size()  && index >= 0) {
			return this.channelList.get(index);
		}
		return null;
	}
	
	public ChannelEntity getChannelEntityById(int channelId){
		if (this.channelList != null) {
			int c = this.channelList.size();
			for (int i = 0; i < c; i++) {
				// Linear scan that returns the first entry with a matching id, so if ids repeat,
				// later entries with that id are never returned.
				if( channelId == channelList.get(i).getChannelId()){
					return channelList.get(i);
				}
			}
		}
		return null;
	}
}
