/*
 * Address view contract with seven distinct state codes, 0 through 6, reporting item clicks and
 * refreshes to an FListViewOut.
 */
package cn.mivabex.higo.app.impl;

public interface FAddressViewIn extends IData{
	public static final int STATE_DEFAULT = 0;
    public static final int STATE_EDIT = STATE_DEFAULT + 1;
    public static final int STATE_SELECT = STATE_DEFAULT + 2;
    public static final int STATE_NEW = STATE_DEFAULT + 3;
    public static final int STATE_REFRESH = STATE_DEFAULT + 4;
    public static final int STATE_EDIT_CARDID = STATE_DEFAULT + 5;
    public static final int STATE_NEW_SELECT = STATE_DEFAULT + 6;
    
	public void setListener(FListViewOut listener);

	
}
