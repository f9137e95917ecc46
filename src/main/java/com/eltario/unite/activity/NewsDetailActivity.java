/*
 * Hosts a NewsDeatilFragment and empties the window before finishing.
 */
package com.eltario.unite.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.eltario.unite.R;
import com.eltario.unite.fragment.NewsDeatilFragment;

public class NewsDetailActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
  	super.onCreate(savedInstanceState);
  	setContentView(R.layout.newsdetail_activity);
	    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	    transaction.replace(R.id.newsdetail_activity, new NewsDeatilFragment());
	    transaction.commit();
  }
  
  /**
   * Detaches every view from the decor view, then runs the normal finish, so any path that calls
   * finish clears the window first.
   */
  @Override
  public void finish() {
      ((ViewGroup)getWindow().getDecorView()).removeAllViews();
      super.finish();
  }
}
