// Stand-in for the Baidu location SDK (a device service, not rebuilt): the options are accepted and
// have no effect on the stand-in's single fix.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setAddrType(String addrType) {
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}
}
