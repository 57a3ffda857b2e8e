package com.open.parentmanager.business.message;

import com.open.parentmanager.business.clazz.ClazzSendNotifyListActivity;
import com.open.tplibrary.factory.RequiresPresenter;

/**
 * The class notices index: the notice list screen, with CLazzNotifyIndexPresenter.
 */
@RequiresPresenter(CLazzNotifyIndexPresenter.class)
public class ClazzNotifyIndexActivity extends ClazzSendNotifyListActivity {
}
