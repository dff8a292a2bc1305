/*
 * Pairs the scene list presenter, which loads the scenes, with the view that receives them in
 * showView.
 */
package com.quameto.mvp.activitys.feedback;

import com.quameto.mvp.BaseView;
import com.quameto.mvp.model.bean.FeedBackScene;

import java.util.List;

public class FeedBackSceneContract {

    interface Presenter {
        void loadScenes();
    }

    interface View2 extends BaseView<Presenter> {
        void showView(List<FeedBackScene> scenes);
    }
}
