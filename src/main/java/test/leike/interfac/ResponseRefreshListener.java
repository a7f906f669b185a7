/*
 * A single callback handing over a BDMessage so the implementer can refresh.
 */
package test.leike.interfac;

import test.leike.entity.BDMessage;

/**
 * 消息回执后刷新界面接口
 */
public interface ResponseRefreshListener {
	void responseRefresh(BDMessage message);
}
