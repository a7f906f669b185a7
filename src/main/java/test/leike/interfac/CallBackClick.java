package test.leike.interfac;

import test.leike.entity.BDCardBean;

/**
 * 处理卡片框点击事件的回调
 */
public interface CallBackClick {

	// 自编写，详细信息 需要传参 该条说明 传递给下一级 进行显示
	void clickNewBuiltMessageListener(BDCardBean bean);

}
