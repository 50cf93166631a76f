/*
 * Handles a guide page's skip button: it opens ControlActivity, then finishes the guide activity.
 */
package com.caltaro.mother.landim;

import android.view.View;

import com.caltaro.mother.version2.ControlActivity;

class SkipGuideListener implements View.OnClickListener{
	final ControlGuideActivity guide;

	SkipGuideListener(ControlGuideActivity guide){
		this.guide = guide;
	}
	
	@Override
	public void onClick(View v) {
		guide.openActivity(ControlActivity.class);
		guide.finish();
	}
	
}
