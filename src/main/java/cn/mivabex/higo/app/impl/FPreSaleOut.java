/*
 * Declares no methods of its own beyond IRefreshUIListener and serves as the pre-sale listener
 * type.
 */
package cn.mivabex.higo.app.impl;

import cn.evnofen.framework.impl.IRefreshUIListener;

public interface FPreSaleOut extends IRefreshUIListener{

}
