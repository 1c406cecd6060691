package cn.mivabex.higo.app.entitys;

/**
 * One row of the area table: a province, city or district with its code and name.
 */
public class CityEntity {

	private int areaId;
	private String areaName;
	private int cityId;

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

}
