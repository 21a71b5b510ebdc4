/*
 * Shows one teacher's profile above a list of that teacher's audio and video courses. onCreate
 * builds an empty adapter, fills a header view from the "teacherBean" intent extra, attaches both
 * to the list and asks the presenter for the courses by the teacher's user ID. getAvCoursesSuccess
 * then fills the adapter. Tapping a row opens the audio/video detail screen, while the row's
 * enroll button opens the course details screen.
 */
package com.business.a278school.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drasator.core.CAException;
import com.drasator.util.ImageLoaderUtil;
import com.drasator.widget.CircleImageView;
import com.business.a278school.R;
import com.business.a278school.bean.AllCourserBean;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.bean.AudioVideoBean.AVInfo;
import com.business.a278school.bean.TeachersBean;
import com.business.a278school.common.CommonViewHolder;
import com.business.a278school.presenter.TeacherDetailPresenter;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.view.ITeacherDetailView;
import com.business.a278school.util.Goto;
import com.business.a278school.util.UIHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class TeachersDetailActivity extends UI<TeacherDetailPresenter>
        implements ITeacherDetailView {
    /**
     * Created empty in onCreate and filled later by getAvCoursesSuccess, which is why it is a
     * field rather than a local.
     */
    private BaseQuickAdapter<AVInfo, CommonViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers_detail);
        UIHelper.getAppMainTitle(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // No initial list is given, so only the header shows until the presenter answers.
        adapter = new BaseQuickAdapter<AudioVideoBean.AVInfo, CommonViewHolder>(R.layout.item_all_coursers) {
            @Override
            protected void convert(CommonViewHolder helper, final AVInfo item) {
                helper.setSquareImage(TeachersDetailActivity.this.getContext(), R.id.coursers_cover, item.picUrl);
                helper.setText(R.id.tv_courser_price, "￥" + item.price);
                helper.setText(R.id.tv_courser_lecturer, item.userName);
                helper.setText(R.id.tv_courser_header, item.title);
                // The listener captures this row's item, which is why item is final; each bind
                // sets a new listener on the reused row view.
                helper.setOnClickListener(R.id.btn_enroll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Goto.toCourseDetailsActivity(TeachersDetailActivity.this.getContext(), item.id);
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AVInfo info = (AVInfo) adapter.getItem(position);
                Goto.toAudioVideoDetailActivity(getContext(), info.id);
            }
        });
        View view = View.inflate(getContext(), R.layout.include_teacher_details, null);
        // The teacher comes from the "teacherBean" extra; the header and the course request below
        // read its fields directly.
        TeachersBean bean = (TeachersBean) getIntent().getSerializableExtra("teacherBean");
        CircleImageView imageView = view.findViewById(R.id.image_header);
        ImageLoaderUtil.displayImageCircle(getContext(), imageView, bean.headerUrl);
        TextView tvTeacherName = view.findViewById(R.id.tv_teacher_name);
        tvTeacherName.setText(bean.username);
        TextView tvIdentity = view.findViewById(R.id.tv_teacher_status);
        tvIdentity.setText(bean.company);
        TextView tvTeacherIntroduce = view.findViewById(R.id.tv_teacher_introduce);
        tvTeacherIntroduce.setText(bean.work);

        // The header is added before the adapter is set, so it appears above the rows from the
        // first layout.
        adapter.addHeaderView(view);
        recyclerView.setAdapter(adapter);
        // The course request is keyed by the teacher's user ID, not by the name shown in the
        // header.
        presenter.getAvCourses(bean.userId);
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    @Override
    public void getCoursesSuccess(AllCourserBean bean) {

    }

    @Override
    public void getCoursesFailure(CAException e) {
        // Both failure callbacks show the error message as a toast and leave the list as it is.
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getAvCoursesSuccess(AudioVideoBean bean) {
        // replaceData swaps the whole list, so a repeated request shows only the newest results.
        adapter.replaceData(bean.resultList);
    }

    @Override
    public void getAvCoursesFailure(CAException e) {
        Toast.makeText(getContext(), e.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
