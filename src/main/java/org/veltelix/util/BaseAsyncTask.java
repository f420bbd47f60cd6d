package org.veltelix.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

/**
 * A server call run in the background: subclasses post requestMethod in doInBackground and read the
 * reply in onPostExecute. The loading view, when given, shows while the task runs.
 */
public abstract class BaseAsyncTask<P, R> extends AsyncTask<P, Integer, R> {

	protected Context context;
	protected String requestMethod;
	protected View loading;

	public BaseAsyncTask(Context context, String requestMethod, View loading) {
		this.context = context;
		this.requestMethod = requestMethod;
		this.loading = loading;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// onPreExecute runs on the UI thread before doInBackground, so the view may be shown here.
		if (loading != null)
			loading.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPostExecute(R result) {
		// Subclasses must call super or the loading view stays visible. A cancelled task gets
		// onCancelled instead of this, so the view also stays visible then.
		super.onPostExecute(result);
		if (loading != null)
			loading.setVisibility(View.GONE);
	}
}
