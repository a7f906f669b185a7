/*
 * Shows the saved common phrases for one of four categories (request, report, alarm, other) and
 * lets the user switch category with four tab views, add a phrase, or long-press a row to edit or
 * delete it. findViews registers commonAddInterface with BDMsg and removeBigDipperListener
 * unregisters it. Each callback type is forwarded to the Handler, which on the main thread opens
 * the add or update dialog, reloads the list, or confirms a delete. TYPE (current category),
 * arrayList (the rows behind the adapter) and selectPosition (last long-pressed row) are shared by
 * the tab, long-press and Handler paths.
 */
package test.leike.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import test.leike.activity.R;
import test.leike.activity.base.BDMsg;
import test.leike.adaper.CommonAdaper;
import test.leike.db.DatabaseUtil;
import test.leike.dialog.Otherialog;
import test.leike.entity.CommonEntity;
import test.leike.fragment.base.BaseHomeFragment;
import test.leike.util.Util;

/****
 * 修改常用语中的修饰类型
 */
@SuppressLint({"ResourceAsColor", "HandlerLeak", "ValidFragment"})
public class BdfragmentAddCommon extends BaseHomeFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener {

    private TextView fragment_common_alarm, fragment_common_other, fragment_common_report, fragment_common_reqest;
    private ListView comment_msg_language;
    private CommonAdaper commonAdaper;
    private ArrayList<CommonEntity> arrayList;
    // Category shown now and used as the filter for every reload and for new phrases; it is one of
    // REQEST, REPORT, ALARM or OTHER.
    private int TYPE;

    public static BdfragmentAddCommon newInstance() {
        return new BdfragmentAddCommon();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_language;
    }

    @Override
    protected void findViews(View view) {
        //添加常用语接口
        BDMsg.getInstance(mContext).addCommonInterface(commonAddInterface);
        // Starts on the request category; selectColor(REQEST) at the end of this method sets it
        // again and highlights the matching tab.
        TYPE = REQEST;
        fragment_common_alarm = (TextView) view.findViewById(R.id.fragment_common_alarm);
        fragment_common_report = (TextView) view.findViewById(R.id.fragment_common_report);
        fragment_common_reqest = (TextView) view.findViewById(R.id.fragment_common_reqest);
        fragment_common_other = (TextView) view.findViewById(R.id.fragment_common_other);
        comment_msg_language = (ListView) view.findViewById(R.id.comment_msg_language);
        //设置默认参数
        arrayList = loadCommonList(REQEST);
        commonAdaper = new CommonAdaper(mContext, arrayList);
        comment_msg_language.setAdapter(commonAdaper);
        //添加监听事件
        mySetListener();
        selectColor(REQEST);
    }

    /****
     *
     * @param choice 选择的类型，
     * @return 获取该类型下面的数据总和
     */
    private ArrayList<CommonEntity> loadCommonList(int choice) {
        // The database query filters on the category code, so REQEST (1024) returns only request
        // phrases.
        return DatabaseUtil.getInstance(mContext).selectCommon(choice);
    }

    /****
     * @param selectID 选定选中哪个View
     */
    private void selectColor(int selectID) {
        // Exactly one tab gets the selected background and the other three the unselected one. A
        // code outside the four cases leaves TYPE and the colours unchanged, but the list is still
        // reloaded for the old TYPE.
        switch (selectID) {
            case REPORT:
                TYPE = REPORT;
                //设置颜色
                fragment_common_alarm.setBackgroundColor(getResources().getColor(R.color.text_back_unselct));
                fragment_common_report.setBackgroundColor(getResources().getColor(R.color.text_back_selct));
                fragment_common_reqest.setBackgroundColor(getResources().getColor(R.color.text_back_unselct));
                fragment_common_other.setBackgroundColor(getResources().getColor(R.color.text_back_unselct));
                break;
            case REQEST:
                TYPE = REQEST;
                //设置颜色
                fragment_common_alarm.setBackgroundColor(getResources().getColor(R.color.text_back_unselct));
                fragment_common_report.setBackgroundColor(getResources().getColor(R.color.text_back_unselct));
                fragment_common_reqest.setBackgroundColor(getResources().getColor(R.color.text_back_selct));
                fragment_common_other.setBackgroundColor(getResources().getColor(R.color.text_back_unselct));
                break;
            case ALARM:
                TYPE = ALARM;
                //设置颜色
                fragment_common_alarm.setBackgroundColor(getResources().getColor(R.color.text_back_selct));
                fragment_common_report.setBackgroundColor(getResources().getColor(R.color.text_back_unselct));
                fragment_common_reqest.setBackgroundColor(getResources().getColor(R.color.text_back_unselct));
                fragment_common_other.setBackgroundColor(getResources().getColor(R.color.text_back_unselct));
                break;
            case OTHER:
                TYPE = OTHER;
                //设置颜色
                fragment_common_alarm.setBackgroundColor(getResources().getColor(R.color.text_back_unselct));
                fragment_common_report.setBackgroundColor(getResources().getColor(R.color.text_back_unselct));
                fragment_common_reqest.setBackgroundColor(getResources().getColor(R.color.text_back_unselct));
                fragment_common_other.setBackgroundColor(getResources().getColor(R.color.text_back_selct));
                break;
        }
        //清空数据
        arrayList.clear();
        //设置参数
        arrayList = loadCommonList(TYPE);
        //设置参数
        commonAdaper.setDataList(arrayList);
        //更新数据
        commonAdaper.notifyDataSetChanged();
    }


    // All four tabs share onClick, which tells them apart by view id; long-press on a row goes to
    // onItemLongClick.
    private void mySetListener() {
        fragment_common_alarm.setOnClickListener(this);
        fragment_common_other.setOnClickListener(this);
        fragment_common_report.setOnClickListener(this);
        fragment_common_reqest.setOnClickListener(this);
        comment_msg_language.setOnItemLongClickListener(this);
    }

    @Override
    protected void setupViews(Bundle bundle) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void fetchData() {

    }

    // Pairs with the registration in findViews so BDMsg stops calling back into this fragment once
    // it is torn down.
    @Override
    protected void removeBigDipperListener() {
        //移除添加常用语接口
        BDMsg.getInstance(mContext).removeCommonInterface();
    }

    @Override
    public void onClick(View v) {
        // Example: tapping the report tab calls selectColor(1023), which sets TYPE to REPORT,
        // highlights that tab and reloads the report phrases.
        switch (v.getId()) {
            case R.id.fragment_common_reqest://请求
                selectColor(REQEST);
                break;
            case R.id.fragment_common_report://报文
                selectColor(REPORT);
                break;
            case R.id.fragment_common_alarm://报警
                selectColor(ALARM);
                break;
            case R.id.fragment_common_other://其他
                selectColor(OTHER);
                break;

        }
    }

    // Row index of the last long press; cases 2 and 3 of the Handler read arrayList at this index,
    // so it must still be valid for the current list.
    private int selectPosition;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        //设置选择的item
        selectPosition = position;
        //更新、删除常用语
        Otherialog otherialog = new Otherialog(getActivity());
        // The dialog only offers update or delete; the chosen action is expected to come back
        // through BDMsg as type 2 or 3 and reach the Handler.
        otherialog.updateAndDeleteCommonDialog();
        //该事件是否应该消耗点，如果false，则父类控件的onItemClick()会执行，反正则不执行。

        return false;
    }

    /****
     * 主线程更新消息
     */
    Handler handler = new Handler() {
        //重写主线程更新数据，
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A one-element array lets the anonymous delete listener assign the entity, since a
            // local captured by an inner class cannot be reassigned.
            CommonEntity commonEntity[];
            commonEntity = new CommonEntity[1];
            if (msg.what == ADD_COMMON) {
                // msg.obj holds the boxed int passed to notifyCommonADD; codes 0 to 4 are handled
                // and any other code does nothing.
                switch ((int) msg.obj) {
                    case 0://添加常用语
                        Otherialog otherialog = new Otherialog(getActivity());
                        // The new phrase is stored under the category currently shown, so adding
                        // while on the alarm tab files it as ALARM.
                        otherialog.setCommon_type(TYPE);
                        otherialog.addCommonDialog();
                        //让Dialog自动弹起
                        imm.showSoftInput(getActivity().getCurrentFocus(), InputMethodManager.SHOW_FORCED);
                        break;
                    case 1://请求常用语
                        //清空数据
                        arrayList.clear();
                        //设置参数
                        arrayList = loadCommonList(TYPE);
                        //设置参数
                        commonAdaper.setDataList(arrayList);
                        //更新数据
                        commonAdaper.notifyDataSetChanged();
                        break;
                    case 2://修改常用语
                        commonEntity[0] = arrayList.get(selectPosition);
                        Otherialog otherialog1 = new Otherialog(getActivity());
                        otherialog1.updateCommonDialog(commonEntity[0]);
                        //让Dialog自动弹起
                        imm.showSoftInput(getActivity().getCurrentFocus(), InputMethodManager.SHOW_FORCED);
                        break;
                    case 3://删除常用语
                        //删除常用吗dialog
                        new AlertDialog.Builder(activity).setTitle("删除提示").setMessage("确认要删除这条常用语吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //获取相应entity
                                commonEntity[0] = arrayList.get(selectPosition);
                                // On a failed delete the failure toast is shown and the list keeps
                                // its old rows; the dialog is dismissed in both outcomes.
                                try {
                                    //删除常用语
                                    DatabaseUtil.getInstance(mContext).deleteCommon(commonEntity[0]);
                                    Util.getInstance().showL(getActivity(), mContext.getResources().getString(R.string.dialog_hint_delete_success));
                                    //重新请求数据
                                    arrayList.clear();
                                    arrayList = loadCommonList(TYPE);
                                    commonAdaper.setDataList(arrayList);
                                    commonAdaper.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Util.getInstance().showL(getActivity(), mContext.getResources().getString(R.string.dialog_hint_delete_fail));
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                        break;
                    case 4: //更新常用语
                        //清空数据
                        arrayList.clear();
                        //设置参数
                        arrayList = loadCommonList(TYPE);
                        //设置参数
                        commonAdaper.setDataList(arrayList);
                        //更新数据
                        commonAdaper.notifyDataSetChanged();
                        break;
                }
            }
        }
    };
    // Turns a BDMsg callback, which may arrive off the main thread, into a Handler message with
    // what set to ADD_COMMON and the type boxed into obj, so all view work runs on the main
    // thread.
    private BDMsg.CommonAddInterface commonAddInterface = new BDMsg.CommonAddInterface() {

        @Override
        public void notifyCommonADD(int type) {
            handler.sendMessage(handler.obtainMessage(ADD_COMMON, type));
        }
    };

    @Override
    public boolean onBackPressed() {
        return false;
    }

    //REPORT 报文
    //REQEST 请求
    //ALARM  报警
    //OTHER  其它
    private final int ADD_COMMON = 2023;
    // Category codes used both as the switch cases and as the database filter, so each must stay
    // distinct.
    private final int REQEST = 1024;
    private final int REPORT = 1023;
    private final int ALARM = 1025;
    private final int OTHER = 1026;
}
