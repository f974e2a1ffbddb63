// Stand-in for Baidu's game SDK (not in this repository): the SDK's answer to a call.
package com.baidu.gamesdk;

public interface IResponse<T> {

	void onResponse(int resultCode, String resultDesc, T extraData);
}
