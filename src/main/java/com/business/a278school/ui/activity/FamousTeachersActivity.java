/*
 * Lists teachers grouped by the first letter of their name's pinyin, under a header image
 * carousel. The list reloads on pull-to-refresh or on an "updateTeacherInfo" event. Each load goes
 * through getTeachersList, which shows the spinner and asks the presenter. The success callback
 * stops the spinner, assigns and sorts by letter keys, then builds a new adapter. The title's
 * right text shows a review-status toast or opens enrolment, depending on GlobalInfo.role.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.business.a278school.GlobalInfo;
import com.business.a278school.R;
import com.business.a278school.bean.LooperBean;
import com.business.a278school.bean.TeachersBean;
import com.business.a278school.common.CommonViewHolder;
import com.business.a278school.constants.Constants;
import com.business.a278school.presenter.FamousTeachersPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.IFamousTeachersView;
import com.business.a278school.util.CharacterParser;
import com.business.a278school.util.Goto;
import com.business.a278school.util.UIHelper;
import com.business.a278school.widget.AppMainTitle;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamousTeachersActivity extends UI<FamousTeachersPresenter> implements IFamousTeachersView {
    /**
     * Used by the load method and both presenter callbacks to start and stop the refresh spinner.
     */
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_teachers);
        AppMainTitle appTitle = UIHelper.getAppMainTitle(this);
        appTitle.getRightTxt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A role of 1, -1 or -2 only shows a review status toast (approved, pending,
                // rejected). Any other role opens the teacher enrolment screen.
                if (GlobalInfo.role == Constants.ROLE_TEACHER) {
                    Toast.makeText(getContext(), "您的审核已通过", Toast.LENGTH_SHORT).show();
                } else if (GlobalInfo.role==-1){
                    Toast.makeText(getContext(), "用户为讲师,未审核", Toast.LENGTH_SHORT).show();
                }else if (GlobalInfo.role==-2){
                    Toast.makeText(getContext(), "您的审核未通过", Toast.LENGTH_SHORT).show();

                }else {
                    Goto.toTeachersEnterActivity(getContext());
                }
            }

        });
        setRefreshLayout();
    }

    /**
     * Runs on the main thread for String events. Only the exact message "updateTeacherInfo"
     * triggers a reload, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTeachersInfo(String message) {
        if (message.equals("updateTeacherInfo")) {
            Log.e("TAG", "request net server");
            getTeachersList();
        }
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    /**
     * Builds a fresh adapter and header on every successful load, replacing the previous ones. The
     * adapter keeps the sorted list, and the section lookups below read from it.
     */
    private void setRecyclerView(List<TeachersBean> teachersBeans) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<TeachersBean, CommonViewHolder> adapter = new BaseQuickAdapter<TeachersBean, CommonViewHolder>(R.layout.item_famous_teachers, teachersBeans) {
            @Override
            protected void convert(CommonViewHolder helper, TeachersBean item) {
                helper.setCircleImage(FamousTeachersActivity.this.getContext(), R.id.image_header, item.headerUrl);
                helper.setText(R.id.tv_teacher_introduce, item.username + "\n" + item.company);
                helper.setText(R.id.tv_char, item.sortLetters);

                // The carousel header sits at adapter position 0, so subtracting 1 gives the list
                // index. For a sorted list A, A, B: adapter position 2 gives index 1, whose
                // section 'A' first appears at 0, so setGone gets false. Index 2 ('B') first
                // appears at 2, so it gets true.
                int position = helper.getAdapterPosition() - 1;
                int section = getSectionForPosition(position);
                int positionForSection = getPositionForSection(section);

                if (position == positionForSection) {
                    helper.setGone(R.id.tv_char, true);
                } else {
                    helper.setGone(R.id.tv_char, false);
                }
            }

            private int getSectionForPosition(int position) {
                // Returns the first char of sortLetters as an int. sort() has already upper-cased
                // these, so it matches the upper-cased comparison in getPositionForSection.
                return teachersBeans.get(position).sortLetters.charAt(0);
            }

            /**
             * 返回首字母为section的第一项的位置，没有则返回-1。
             */
            private int getPositionForSection(int section) {
                int length = teachersBeans.size();
                // A linear scan, so binding each row walks the list from the start.
                for (int i = 0; i < length; i++) {
                    String sortStr = teachersBeans.get(i).sortLetters;
                    char firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
                return -1;
            }
        };

        // The header is inflated without a parent and filled with the carousel before the adapter
        // takes it.
        View looperPager = LayoutInflater.from(getContext()).inflate(R.layout.item_main_header, null);
        setLooperPager(looperPager);
        adapter.addHeaderView(looperPager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TeachersBean bean = (TeachersBean) adapter.getItem(position);
                Goto.TeachersDetailActivity(getContext(), bean);
            }
        });
    }

    private void setLooperPager(View headPager) {
        // The carousel always uses three fixed image addresses rather than data from the
        // presenter.
        List<LooperBean> loopBeans = new ArrayList<>();
        LooperBean looperBean = new LooperBean();
        LooperBean looperBean1 = new LooperBean();
        LooperBean looperBean2 = new LooperBean();
        looperBean.url = "http://img3.imgtn.bdimg.com/it/u=3965729483,4149663680&fm=11&gp=0.jpg";
        looperBean1.url = "http://img0.imgtn.bdimg.com/it/u=2147123625,1601152491&fm=11&gp=0.jpg";
        looperBean2.url = "http://img2.imgtn.bdimg.com/it/u=664592504,1115890968&fm=26&gp=0.jpg";
        loopBeans.add(looperBean);
        loopBeans.add(looperBean1);
        loopBeans.add(looperBean2);
        UIHelper.setLooperPager(getContext(), loopBeans, headPager);
    }


    private void setRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        // The spinner cycles through the accent, primary and dark primary colors.
        int colorAccent = refreshLayout.getResources().getColor(R.color.colorAccent);
        int colorPrimary = refreshLayout.getResources().getColor(R.color.colorPrimary);
        int colorPrimaryDark = refreshLayout.getResources().getColor(R.color.colorPrimaryDark);
        refreshLayout.setColorSchemeColors(colorAccent, colorPrimary, colorPrimaryDark);
        // Deferred until the view has been laid out, so the spinner shown by the first load is
        // visible.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getTeachersList();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTeachersList();
            }
        });

    }

    private void getTeachersList() {
        // The spinner is switched on here and off in both presenter callbacks, so every load has
        // to end in one of them to stop it.
        refreshLayout.setRefreshing(true);
        presenter.getFamousTeachersList();
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }


    @Override
    public void getFamousTeachersListSuccess(List<TeachersBean> beans) {
        refreshLayout.setRefreshing(false);
        // Sorting reorders the list in place before the adapter receives it.
        sort(beans);
        setRecyclerView(beans);
    }

    /**
     * Sets sortLetters to the upper-cased first pinyin letter, or "#" when that letter is not A to
     * Z. For example, "wang" gives "W", and "123" or an empty pinyin string gives "#".
     */
    private void sort(List<TeachersBean> list) {
        CharacterParser characterParser = CharacterParser.getInstance();
        for (int i = 0; i < list.size(); i++) {
            TeachersBean sortModel = list.get(i);
            String pinyin = characterParser.getSelling(sortModel.username);
            // 正则表达式，判断首字母是否是英文字母
            String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.sortLetters = sortString.toUpperCase();
            } else {
                sortModel.sortLetters = "#";
            }
        }
        // The order comes from TeachersBean's own compareTo. The section labels rely on equal
        // letters ending up next to each other.
        Collections.sort(list);
    }

    @Override
    public void getFamousTeachersListFailure(CAException e) {
        refreshLayout.setRefreshing(false);
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();

    }
}
