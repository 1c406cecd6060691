package cn.mivabex.higo.app.entitys;

import java.io.Serializable;

/**
 * One entry of a day's charge log list (ChargeDayEntity, EndorsementChargeEntity).
 */
public class ChargeLogEntity implements Serializable {

	private static final long serialVersionUID = 1L;

}
