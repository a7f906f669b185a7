/*
 * Shows the stored contact cards as a list grouped by the first letter of each name's pinyin, and
 * lets the user add, view, edit and delete them. onStart reads the cards from the database, and
 * init starts a background task that fills in the pinyin keys. When that task finishes, the list
 * is sorted and bound to a new adapter, which the side bar and the item listeners then read.
 * cardList and adapter are shared by every dialog: an add, edit or delete first writes to the
 * database, and only on a positive result changes cardList, re-sorts it and notifies the adapter.
 * The info dialog either hands a card to the host activity through CallBackClick or opens the
 * dialer.
 */
package test.midelor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;

import test.midelor.activity.R;
import test.leike.adaper.MsgContactsAdapter;
import test.leike.db.DatabaseUtil;
import test.leike.entity.BDCardBean;
import test.leike.interfac.CallBackClick;
import test.midelor.util.PinyinComparator;
import test.midelor.util.PinyinUtils;
import test.leike.util.Util;
import test.midelor.view.ElasticityListView;
import test.midelor.view.SideBar;

/**
 * Description: 消息联系人界面
 */
@SuppressLint("ValidFragment")
public class ContactsFragment extends Fragment {

    /**
     * Created by the first showDialog call and reused after that, so each reload in onStart shows
     * the same spinner dialog again.
     */
    private ProgressDialog progressDialog;
    private Context mContext;
    private View view;
    /**
     * Letter overlay that init hands to the side bar; the add, info and update dialogs declare
     * local variables also named dialog, and those hide this field inside their methods.
     */
    private TextView dialog;
    private SideBar sidebar;
    private ElasticityListView listView;
    /**
     * Replaced in onStart by a fresh database read and again by the task result; after that, the
     * add, delete and update handlers edit it in place and then call notifyDataSetChanged on the
     * adapter built from it.
     */
    private List<BDCardBean> cardList;
    /**
     * Built in onPostExecute; the side bar listener and the list item listeners read it, so they
     * rely on a load having finished.
     */
    private MsgContactsAdapter adapter;
    private Button btnAddCont;
    /**
     * Set from the host activity in onAttach; it receives the chosen card when the user picks send
     * message in the info dialog.
     */
    private CallBackClick callBackClick;

    /**
     * The fragment keeps this Context for the database and progress dialog. The system rebuilds
     * it with the no-argument constructor, and onAttach then sets the Context to the host.
     */
    public ContactsFragment() {
    }

    /**
     * Keeps a Context before the fragment is attached; onAttach later replaces it with the host
     * activity.
     */
    public ContactsFragment(Context context) {
        this.mContext = context;
    }

    /**
     * The cast makes it a precondition that the host activity implements CallBackClick; if it
     * doesn't, a new ClassCastException is thrown whose message starts with the activity's
     * toString.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        try {
            // 监听接口回调
            callBackClick = (CallBackClick) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implementOnArticleSelectedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so it is not attached here; the fragment returns it and the
        // framework places it in the container.
        view = inflater.inflate(R.layout.fragment_msg_cont, null);
        dialog = view.findViewById(R.id.dialog);
        sidebar = view.findViewById(R.id.sidebar);
        listView = view.findViewById(R.id.cont_list);
        btnAddCont = view.findViewById(R.id.cont_add_btn);
        // Only the add button is wired here; the list item listeners are set in onStart, after
        // init has started loading.
        btnAddCont.setOnClickListener(clickLis);
        return view;
    }

    /**
     * Runs on every onStart, so each return to the fragment sets the side bar listener again and
     * starts a new load task for the list just read from the database.
     */
    private void init() {
        sidebar.setTextView(dialog);
        //设置右侧触摸监听
        sidebar.setOnTouchingLetterChangedListener(new SideBar
                .OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSelection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });
        // The pinyin pass in getData runs off the UI thread and only touches card objects; sorting
        // and binding the adapter wait for onPostExecute, which runs on the UI thread.
        LodingAsyncTask lodingAsyncTask = new LodingAsyncTask();
        lodingAsyncTask.execute(cardList);
    }

    /**
     * Fills in pinyin and the first letter for each card in place and returns the same list. The
     * index key is the upper-cased first pinyin character, or "#" when that character is not A–Z.
     * For example, "zhangsan" gives "Z" and "8abc" gives "#", and so does an empty name (an
     * imported contact may have none).
     */
    private List<BDCardBean> getData(List<BDCardBean> data) {

        // Writes into the card objects of the list it is given, so the caller's list and the
        // returned list are the same object.
        for (int i = 0; i < data.size(); i++) {
            String pingYin = PinyinUtils.getPingYin(data.get(i).getUser_name());
            String firstPinyin = pingYin.isEmpty() ? "#" : pingYin.substring(0, 1).toUpperCase();
            data.get(i).setPinYin(pingYin);
            // 正则表达式判断首字母是否是英文字母
            if (firstPinyin.matches("[A-Z]")) {
                data.get(i).setFirstPinYin(firstPinyin);
            } else {
                data.get(i).setFirstPinYin("#");
            }
        }
        return data;
    }

    /**
     * setCancelable(false) stops the back key from closing the spinner, so it stays up until
     * dismissDialog runs from onPostExecute.
     */
    public void showDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("联系人载入请等待。。。");
        progressDialog.show();
    }

    /**
     * Does nothing if showDialog has never created a dialog.
     */
    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Takes one list as its only argument and returns that same list with the pinyin keys filled
     * in.
     */
    private class LodingAsyncTask extends AsyncTask<List<BDCardBean>, Integer, List<BDCardBean>> {
        @Override
        protected List<BDCardBean> doInBackground(List<BDCardBean>... params) {
            // Only params[0] is read; init passes exactly one list to execute.
            return getData(params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected void onPostExecute(List<BDCardBean> bdCardBeans) {
            super.onPostExecute(bdCardBeans);
            dismissDialog();
            // The returned list becomes cardList and is sorted with PinyinComparator so cards
            // group by key; a new adapter is made on each load, so every reload rebinds the list
            // view.
            cardList = bdCardBeans;
            Collections.sort(cardList, new PinyinComparator());
            adapter = new MsgContactsAdapter(getActivity(), cardList);
            listView.setAdapter(adapter);
        }
    }

    //添加联系人
    private View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAddContInfoDialog();
        }
    };

    /**
     * 添加联系人界面
     */
    private void showAddContInfoDialog() {
        // Untitled dialog that ignores touches outside it, so a stray tap does not throw away what
        // has been typed.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dv = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_cont, null);
        dialog.setContentView(dv);
        dialog.setCanceledOnTouchOutside(false);
        final EditText etName = dv.findViewById(R.id.add_cont_name);
        final EditText etBdnum = dv.findViewById(R.id.add_cont_bd_num);
        final EditText etPhone = dv.findViewById(R.id.add_cont_phone);
        final EditText etRemarks = dv.findViewById(R.id.add_cont_remarks);
        Button btnSave = dv.findViewById(R.id.add_cont_btn_save);
        Button btnCancel = dv.findViewById(R.id.add_cont_btn_cancel);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                String bdNum = etBdnum.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String remarks = etRemarks.getText().toString().trim();
                // Checks run in order, and the first failure shows a toast and leaves the dialog
                // open: empty name, card number shorter than 6, then a phone that is entered but
                // is not 1 followed by ten digits; for example "12345678901" passes and
                // "2345678901" fails.
                if (name.length() <= 0) {
                    Toast.makeText(getActivity(), "请输入联系人姓名", Toast.LENGTH_SHORT).show();
                } else if (bdNum.length() < 6) {
                    Toast.makeText(getActivity(), "请输入6-7位北斗卡号", Toast.LENGTH_SHORT).show();
                } else if ((phone.length() != 0) && !phone.matches("^1\\d{10}$")) {
                    Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    // A 6-character number is padded to 7, for example "123456" becomes "0123456",
                    // and the duplicate check and the insert both use the padded form; 7 or more
                    // characters are kept as typed.
                    if (bdNum.length() < 7) {
                        bdNum = "0" + bdNum;
                    }
                    /**
                     * 查询相同数据存在
                     */
                    if (DatabaseUtil.getInstance(getActivity()).selectCard(bdNum, 0, 0) != 0) {
                        Toast.makeText(getActivity(), "请勿重复添加相同北斗卡号的联系人", Toast.LENGTH_SHORT).show();
                    } else if (!phone.equals("")
                            && DatabaseUtil.getInstance(getActivity()).selectPhoneNum(phone, 0) != 0) {
                        Toast.makeText(getActivity(), "请勿重复添加相同手机号的联系人", Toast.LENGTH_SHORT).show();
                    } else {
                        BDCardBean card = new BDCardBean(name, bdNum, phone, remarks);
                        //增加数据
                        long insertNum = DatabaseUtil.getInstance(getActivity()).insertCardMessage(card);
                        if (insertNum > 0) {
                            Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            // Sets the keys the same way getData does, so the new card sorts into
                            // the right group.
                            String pingYin = PinyinUtils.getPingYin(card.getUser_name());
                            String firstPinyin = pingYin.substring(0, 1).toUpperCase();
                            card.setPinYin(pingYin);
                            card.set_id((int) insertNum);
                            // 正则表达式判断首字母是否是英文字母
                            if (firstPinyin.matches("[A-Z]")) {
                                card.setFirstPinYin(firstPinyin);
                            } else {
                                card.setFirstPinYin("#");
                            }
                            // The list only changes after the database insert succeeds; the sort
                            // places the card among the others before the adapter is refreshed.
                            cardList.add(card);
                            Collections.sort(cardList, new PinyinComparator());
                            adapter.notifyDataSetChanged();
                        }

                    }

                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        Util.getInstance().setDialogWidth(dialog, getActivity(), 0.8, 0);
    }

    /**
     * 显示联系人信息 可拨打电话或发送信息
     *
     * @param card 联系人信息 北斗卡号，姓名，手机号等
     */
    private void showContInfoDialog(final BDCardBean card) {
        // Reuses the add layout in read-only form: the fields are disabled and filled from the
        // card, the two buttons are relabelled to send message and dial, and a touch outside
        // closes the dialog.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dv = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_cont, null);
        dialog.setContentView(dv);
        dialog.setCanceledOnTouchOutside(true);
        final EditText etName = dv.findViewById(R.id.add_cont_name);
        final EditText etBdnum = dv.findViewById(R.id.add_cont_bd_num);
        final EditText etPhone = dv.findViewById(R.id.add_cont_phone);
        final EditText etRemarks = dv.findViewById(R.id.add_cont_remarks);
        etName.setEnabled(false);
        etBdnum.setEnabled(false);
        etPhone.setEnabled(false);
        etRemarks.setEnabled(false);
        etName.setText(card.getUser_name());
        etBdnum.setText(card.getUser_bd_phone());
        etPhone.setText(card.getUser_call_phone());
        etRemarks.setText(card.getRemark());
        Button btnSave = dv.findViewById(R.id.add_cont_btn_save);
        Button btnCancel = dv.findViewById(R.id.add_cont_btn_cancel);
        btnSave.setText("发送信息");
        btnCancel.setText("拨打电话");

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 在本页面处理只是提取数据，处理放在点击事件后
                 */
                dialog.dismiss();
                // Closes the dialog first, then hands the card to the host activity; anything
                // further happens there.
                callBackClick.clickNewBuiltMessageListener(card);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + card.getUser_call_phone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dialog.show();
        Util.getInstance().setDialogWidth(dialog, getActivity(), 0.8, 0);
    }

    /**
     * 列表项点击事件
     */
    private AdapterView.OnItemClickListener itemClickLis = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //联系人信息显示
            showContInfoDialog(adapter.getItem(position));
        }
    };

    private AdapterView.OnItemLongClickListener itemLongClickLis = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            //选中项下弹出窗口 更新和删除操作
            showOperateContactsPopupWindow(view, position, (int) id);
            return true;
        }
    };

    @Override
    public void onStart() {
        // Reads every card again each time the fragment starts, so the list matches the database
        // on return; listView already exists from onCreateView when the listeners are set.
        super.onStart();
        cardList = DatabaseUtil.getInstance(mContext).selectCard();
        init();
        listView.setOnItemClickListener(itemClickLis);
        listView.setOnItemLongClickListener(itemLongClickLis);
    }

    /**
     * 消息 更新 删除窗口
     *
     * @param view     view
     * @param position position
     */
    private void showOperateContactsPopupWindow(View view, final int position, final int id) {

        // The last constructor argument makes the popup focusable, so it takes input while shown.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window_up_del, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Button btnUpdate = (Button) contentView.findViewById(R.id.popup_update);
        Button btnDel = (Button) contentView.findViewById(R.id.popup_del);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits the card at the position captured when the long press happened.
                showUpdateContactDialog(adapter.getItem(position), position);
                popupWindow.dismiss();
            }
        });

        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除联系人
                new AlertDialog.Builder(getActivity()).setMessage("是否删除联系人").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes using the id from the long press and the card number of the item
                        // at the same position; only when the database reports more than zero rows
                        // is that position removed from cardList.
                        if (DatabaseUtil.getInstance(getActivity()).deleteCardmessage(id, adapter.getItem(position).getUser_bd_phone()) > 0) {
                            cardList.remove(position);
                            Collections.sort(cardList, new PinyinComparator());
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }

                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                popupWindow.dismiss();
            }
        });

        // The interceptor returns false, so touches are not consumed by it and reach the popup's
        // buttons.
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //此处设置需要同时设置背景否则无法点击外部取消
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_copy_del_bg));
        // 在选中项下方显示
        popupWindow.showAsDropDown(view, 0, -30);
    }


    /**
     * 更新联系人信息
     *
     * @param card 联系人信息 北斗卡号，姓名，手机号等
     */
    private void showUpdateContactDialog(final BDCardBean card, final int position) {
        // Same layout as the add dialog, but editable and filled from the card; a touch outside
        // closes it.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dv = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_cont, null);
        dialog.setContentView(dv);
        dialog.setCanceledOnTouchOutside(true);
        final EditText etName = dv.findViewById(R.id.add_cont_name);
        final EditText etBdnum = dv.findViewById(R.id.add_cont_bd_num);
        final EditText etPhone = dv.findViewById(R.id.add_cont_phone);
        final EditText etRemarks = dv.findViewById(R.id.add_cont_remarks);
        etName.setText(card.getUser_name());
        etBdnum.setText(card.getUser_bd_phone());
        etPhone.setText(card.getUser_call_phone());
        etRemarks.setText(card.getRemark());
        Button btnSave = dv.findViewById(R.id.add_cont_btn_save);
        Button btnCancel = dv.findViewById(R.id.add_cont_btn_cancel);
        btnSave.setText("保存联系人");
        btnCancel.setText("取消编辑");

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                String bdNum = etBdnum.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String remarks = etRemarks.getText().toString().trim();
                // Pads before validating, unlike the add dialog: "12345" becomes "012345" and is
                // still rejected, while "123456" becomes "0123456" and is accepted.
                if (bdNum.length() < 7) {
                    bdNum = "0" + bdNum;
                }
                if (name.length() <= 0) {
                    Toast.makeText(getActivity(), "请输入联系人姓名", Toast.LENGTH_SHORT).show();
                } else if (bdNum.length() < 7) {
                    // 已补零，少于7位说明原输入不足6位
                    Toast.makeText(getActivity(), "请输入6-7位北斗卡号", Toast.LENGTH_SHORT).show();
                } else if ((phone.length() != 0) && !phone.matches("^1\\d{10}$")) {
                    Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if (!phone.equals("")
                        && DatabaseUtil.getInstance(getActivity()).selectPhoneNum(phone, card.get_id()) != 0) {
                    Toast.makeText(getActivity(), "已存在相同手机号的联系人", Toast.LENGTH_SHORT).show();
                } else if (DatabaseUtil.getInstance(getActivity()).selectCard(bdNum, card.get_id(), 0) != 0) {
                    Toast.makeText(getActivity(), "已存在相同北斗卡号的联系人", Toast.LENGTH_SHORT).show();
                } else {
                    // The card object in cardList gets the new values before the database call, so
                    // it keeps them even when updateCardmessage reports no rows.
                    card.setRemark(remarks);
                    card.setUser_bd_phone(bdNum);
                    card.setUser_call_phone(phone);
                    card.setUser_name(name);
                    //更新数据
                    if (DatabaseUtil.getInstance(getActivity()).updateCardmessage(card) > 0) {
                        String pingYin = PinyinUtils.getPingYin(card.getUser_name());
                        String firstPinyin = pingYin.substring(0, 1).toUpperCase();
                        card.setPinYin(pingYin);
                        // 正则表达式判断首字母是否是英文字母
                        if (firstPinyin.matches("[A-Z]")) {
                            card.setFirstPinYin(firstPinyin);
                        } else {
                            card.setFirstPinYin("#");
                        }
                        // The card is edited in place, so nothing is added to the list; re-sorting
                        // is needed because a new name can change its key and position.
                        Collections.sort(cardList, new PinyinComparator());
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }

                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        Util.getInstance().setDialogWidth(dialog, getActivity(), 0.8, 0);
    }
}
