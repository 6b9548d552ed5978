package com.app.suishixue.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host glue (listed in robolectric.properties): the real TabHost, TabActivity and ActivityGroup run,
 * and each tab's activity is built by Robolectric so that its screen shows inside tabcontent.
 */
public class TabGlue {

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
		@RealObject TabHost real;

		@Implementation
		protected void __constructor__(Context c, AttributeSet a, int defStyleAttr, int defStyleRes) {
			Shadow.invokeConstructor(TabHost.class, real, ClassParameter.from(Context.class, c),
					ClassParameter.from(AttributeSet.class, a), ClassParameter.from(int.class, defStyleAttr),
					ClassParameter.from(int.class, defStyleRes));
		}
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}

	@Implements(LocalActivityManager.class)
	public static class Local {
		@RealObject LocalActivityManager real;
		private final Map<String, Activity> started = new HashMap<>();
		private Activity current;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			current = started.get(id);
			if (current == null) {
				Class<? extends Activity> type = ReflectionHelpers.loadClass(
						getClass().getClassLoader(), intent.getComponent().getClassName()).asSubclass(Activity.class);
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
				current = controller.get();
				shadowOf(current).setParent(ReflectionHelpers.<Activity>getField(real, "mParent"));
				controller.create().start().postCreate(null).resume();
				started.put(id, current);
			}
			return current.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}
	}
}
