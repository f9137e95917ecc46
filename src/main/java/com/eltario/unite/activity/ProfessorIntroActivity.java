/*
 * Shows a read-only profile screen for one expert. onCreate reads the name, country, ethnicity,
 * birthplace, profession, school, description, view count and article count from the intent extras
 * and copies each one into its TextView. It then loads the portrait from the imageUrl extra using
 * the Universal Image Loader singleton. Apart from that image load, all data must arrive in the
 * extras under the keys used here. The back view is wired to this class's own onClick, which
 * finishes the activity.
 */
package com.eltario.unite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltario.unite.R;

public class ProfessorIntroActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Looked up and wired by hand in onCreate, separately from the field of the same name in
	 * BaseActivity.
	 */
	private RelativeLayout back;
	private TextView professorName;// 专家姓名
	private String expertName;
	private TextView professorNationality;// 国籍
	private String country;
	private TextView minority;// 少数民族
	private String nation;
	private TextView professorBirthplace;// 出身地
	private String birthland;
	private TextView professorProfession;// 职业
	private String profession;
	private TextView professorGraduate;// 毕业学校
	private String school;
	private TextView mainAchievements;// 主要成就
	private String description;
	private ImageView faceImage;// 图片
	private TextView zuopingCount;// 作品数量TextView
	private String articleNum;
	private TextView visitCount;// 访问数量
	private String viewNum;
	private TextView titleBar;// 顶部导航栏文字
	private String imageUrl;
	private ImageLoader imageLoader;

	@Override
	public void onClick(View v) {
		// Only the back view is handled; clicks from any other id do nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_professor_intro);
		// 获取意图传递的数据
		Intent intent = getIntent();
		// getExtras returns null when the intent has no extras, and every getString below would
		// then throw, so callers must always supply the bundle.
		Bundle bundle = intent.getExtras();
		// 取值
		expertName = bundle.getString("expert_name_info");
		country = bundle.getString("country_info");
		nation = bundle.getString("nation_info");
		birthland = bundle.getString("birthland_info");
		profession = bundle.getString("profession_info");
		school = bundle.getString("school_info");
		description = bundle.getString("description_info");
		// Counts arrive as strings and are shown exactly as given, with no number formatting.
		viewNum = bundle.getString("view_num_info");
		articleNum = bundle.getString("article_num_info");

		// 作品数量和用户访问数量
		zuopingCount = (TextView) findViewById(R.id.zuoping_count);
		zuopingCount.setText(articleNum);
		visitCount = (TextView) findViewById(R.id.visit_count);
		visitCount.setText(viewNum);
		// 专家姓名，国籍，少数民族，出身地，职业，毕业学校，主要成就

		professorName = (TextView) findViewById(R.id.professor_name);
		professorName.setText(expertName);
		// 国籍
		professorNationality = (TextView) findViewById(R.id.professor_nationality);
		professorNationality.setText(country);
		// 少数民族
		minority = (TextView) findViewById(R.id.minority);
		minority.setText(nation);
		// 出身地
		professorBirthplace = (TextView) findViewById(R.id.professor_birthplace);
		professorBirthplace.setText(birthland);
		// 职业
		professorProfession = (TextView) findViewById(R.id.professor_profession);
		professorProfession.setText(profession);
		// 毕业学校
		professorGraduate = (TextView) findViewById(R.id.professor_graduate);
		professorGraduate.setText(school);
		// 主要成就

		mainAchievements = (TextView) findViewById(R.id.professor_main_achievements);
		mainAchievements.setText(description);
		// 后退按钮
		back = (RelativeLayout) findViewById(R.id.back);
		// Registers this activity as the listener instead of using BaseActivity.callBack, so the
		// click reaches the back case in onClick.
		back.setOnClickListener(this);
		// 顶部导航栏文字
		titleBar = (TextView) findViewById(R.id.tv_title_bar_title);
		titleBar.setText("简介");

		// 展示图片
		faceImage = (ImageView) findViewById(R.id.iv_process_face_book);
		// The ImageLoader singleton must have been initialised with a configuration before
		// displayImage is called.
		imageLoader = ImageLoader.getInstance();
		imageUrl = bundle.getString("imageUrl");
		// displayImage loads in the background, so the portrait appears some time after onCreate
		// returns.
		imageLoader.displayImage(imageUrl, faceImage);

	}
}
