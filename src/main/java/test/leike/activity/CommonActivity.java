package test.leike.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import test.leike.adaper.Common1Adapter;
import test.leike.db.DatabaseUtil;
import test.leike.entity.CommonEntity;

/**
 * 常用语选择界面，选中的短语以"common"返回，结果码30
 *
 */
public class CommonActivity extends Activity {
	// 请求、报文、报警、其他
	private final int[] FLAGS = { 1024, 1023, 1025, 1026 };
	private List<CommonEntity> commons = new ArrayList<CommonEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		for (int flag : FLAGS) {
			commons.addAll(DatabaseUtil.getInstance(this).selectCommon(flag));
		}
		ListView commonList = (ListView) findViewById(R.id.common_list);
		commonList.setAdapter(new Common1Adapter(this, commons));
		commonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 两个单引号还原为一个
				String common = commons.get(position).getUseful_expressions_msg().replace("''", "'");
				Intent intent = new Intent();
				intent.putExtra("common", common);
				setResult(30, intent);
				finish();
			}
		});
	}
}
