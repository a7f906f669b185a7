package test.radar.protocal.data;

//业务类型
public class CommType
{

	//快速定位
	public final static int FAST_MODE = 0;
	//普通定位
	public final static int COMMON_MODE = 1;

}
