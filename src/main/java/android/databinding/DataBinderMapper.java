/*
 * Maps each bound layout to its generated binding class, and maps a root view's tag back to that
 * layout's id. getLayoutId turns a tag such as "layout/vcr_about_0" into R.layout.vcr_about, and
 * getDataBinder turns that id and the inflated view into a binding by calling the matching class's
 * static bind. Both switches list the same 72 layouts in the same order. A layout added or removed
 * must change in both, with its tag spelled "layout/" plus the file name plus "_0". No lookup
 * keeps state, so calls can come in any order, and unknown input gives null or 0 instead of an
 * exception.
 */
package android.databinding;

import android.view.View;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.databinding.ActivityChooseSexBinding;
import com.netease.pineapple.vcr.databinding.ActivitySearchBinding;
import com.netease.pineapple.vcr.databinding.ActivityTopicDetailBinding;
import com.netease.pineapple.vcr.databinding.ActivityUserCenterBinding;
import com.netease.pineapple.vcr.databinding.ActivityVideo2Binding;
import com.netease.pineapple.vcr.databinding.AllCollectionsItemBinding;
import com.netease.pineapple.vcr.databinding.CategoryTextBinding;
import com.netease.pineapple.vcr.databinding.ChooseLoginMethodBinding;
import com.netease.pineapple.vcr.databinding.ColdStartActivityBinding;
import com.netease.pineapple.vcr.databinding.ColdStartItemBinding;
import com.netease.pineapple.vcr.databinding.CommentCountBinding;
import com.netease.pineapple.vcr.databinding.CommentItemBinding;
import com.netease.pineapple.vcr.databinding.DebugSettingActivityBinding;
import com.netease.pineapple.vcr.databinding.DiscoveryNomalItemBinding;
import com.netease.pineapple.vcr.databinding.DiscoveryNomalListContainerBinding;
import com.netease.pineapple.vcr.databinding.DiscoveryTopRecommendListItemBinding;
import com.netease.pineapple.vcr.databinding.HomeActivityV2Binding;
import com.netease.pineapple.vcr.databinding.HomeListContentViewLayoutBinding;
import com.netease.pineapple.vcr.databinding.HomeListItemBinding;
import com.netease.pineapple.vcr.databinding.HomeListItemLoadMoreBinding;
import com.netease.pineapple.vcr.databinding.HomeListItemTitleCoverMaskBinding;
import com.netease.pineapple.vcr.databinding.HomeListItemVideoBinding;
import com.netease.pineapple.vcr.databinding.HomeRefreshBtnBinding;
import com.netease.pineapple.vcr.databinding.HomeSubListLayoutBinding;
import com.netease.pineapple.vcr.databinding.HotSearchItemViewBinding;
import com.netease.pineapple.vcr.databinding.ListContentViewLayoutBinding;
import com.netease.pineapple.vcr.databinding.ListItemAdBigImageBinding;
import com.netease.pineapple.vcr.databinding.ListItemAdVideoBinding;
import com.netease.pineapple.vcr.databinding.ListItemRecommendBinding;
import com.netease.pineapple.vcr.databinding.ListItemRecommendListItemBinding;
import com.netease.pineapple.vcr.databinding.ManuallyLoadMoreItemBinding;
import com.netease.pineapple.vcr.databinding.MineEditNameActivityBinding;
import com.netease.pineapple.vcr.databinding.NeLoginActivityBinding;
import com.netease.pineapple.vcr.databinding.NoCommentBinding;
import com.netease.pineapple.vcr.databinding.PersonalSettingBinding;
import com.netease.pineapple.vcr.databinding.SearchActivityBinding;
import com.netease.pineapple.vcr.databinding.SearchEmptyViewBinding;
import com.netease.pineapple.vcr.databinding.SearchListContentViewLayoutBinding;
import com.netease.pineapple.vcr.databinding.SearchResultTopicTypeBinding;
import com.netease.pineapple.vcr.databinding.SearchResultTypeLayoutBinding;
import com.netease.pineapple.vcr.databinding.SearchResultVideoTypeBinding;
import com.netease.pineapple.vcr.databinding.SecondPageCommentAllBinding;
import com.netease.pineapple.vcr.databinding.SecondPageCommentItemBinding;
import com.netease.pineapple.vcr.databinding.SeeMoreVideoBinding;
import com.netease.pineapple.vcr.databinding.SettingBinding;
import com.netease.pineapple.vcr.databinding.SimpleDisActivityBinding;
import com.netease.pineapple.vcr.databinding.SubHeaderListItemBinding;
import com.netease.pineapple.vcr.databinding.SubListRecTitleTextBinding;
import com.netease.pineapple.vcr.databinding.SubscribeActivityBinding;
import com.netease.pineapple.vcr.databinding.SubscribeActivityHeaderLayoutBinding;
import com.netease.pineapple.vcr.databinding.TopicCategoryActivityBinding;
import com.netease.pineapple.vcr.databinding.TopicCategoryItemBinding;
import com.netease.pineapple.vcr.databinding.TopicDetailNoVideoBinding;
import com.netease.pineapple.vcr.databinding.TopicDetailPageFeaturedTopicItemBinding;
import com.netease.pineapple.vcr.databinding.TopicDetailPageFeaturedTopicListBinding;
import com.netease.pineapple.vcr.databinding.TopicDetailPageTopItemBinding;
import com.netease.pineapple.vcr.databinding.TopicDetailPageVideoItemBinding;
import com.netease.pineapple.vcr.databinding.TopicDetailVideoItemBinding;
import com.netease.pineapple.vcr.databinding.TopicListActivityBinding;
import com.netease.pineapple.vcr.databinding.VcrAboutBinding;
import com.netease.pineapple.vcr.databinding.VcrActivityWebBinding;
import com.netease.pineapple.vcr.databinding.VcrAllCollectionsActivityBinding;
import com.netease.pineapple.vcr.databinding.VcrCollectionDetailActivityBinding;
import com.netease.pineapple.vcr.databinding.VcrDisBannerContainerBinding;
import com.netease.pineapple.vcr.databinding.VcrDisTopicClassifyBinding;
import com.netease.pineapple.vcr.databinding.VcrMySubListItemBinding;
import com.netease.pineapple.vcr.databinding.VideoDetailFavorComponentBinding;
import com.netease.pineapple.vcr.databinding.VideoDetailListHeaderBinding;
import com.netease.pineapple.vcr.databinding.VideoDetailListItemBinding;
import com.netease.pineapple.vcr.databinding.WatchHistoryActivityBinding;
import com.netease.pineapple.vcr.databinding.WatchHistoryVideoItemBinding;
import com.netease.pineapple.vcr.databinding.WatchHistoryVideoTypeBinding;

/**
 * What the app's build would generate beside the binding classes: DataBindingUtil creates one and
 * asks it which binding class a bound layout has. Each layout is looked up by its id, or by the tag
 * "layout/<name>_0" that its root carries.
 */
class DataBinderMapper {
    // The manifest's minSdkVersion. From 14 up, ViewDataBinding keeps a binding in its root's
    // R.id.dataBinding tag.
    static final int TARGET_MIN_SDK = 16;

    /**
     * There are no fields to set up: every lookup reads only its arguments and the R.layout
     * constants, so any two instances answer alike.
     */
    public DataBinderMapper() {
    }

    /**
     * Picks the binding class by layoutId alone and returns whatever that class's bind makes from
     * view and bindingComponent. Nothing here checks that view was really inflated from layoutId.
     * bindingComponent is passed through untouched, whatever its value. Any id outside the 72
     * cases returns null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Case labels must be compile-time constants, so this switch compiles only while the
        // R.layout fields are static final ints. Two layouts that shared one id value would be a
        // duplicate-label compile error.
        switch (layoutId) {
            // Each case pairs one R.layout id with one binding class and passes both arguments on
            // unchanged. The view given is expected to be the root of that same layout, because
            // the id is the only thing that chooses the class.
            case R.layout.activity_choose_sex:
                return ActivityChooseSexBinding.bind(view, bindingComponent);
            case R.layout.all_collections_item:
                return AllCollectionsItemBinding.bind(view, bindingComponent);
            // The class name does not follow the file name here: neteasecode_category_text binds
            // through CategoryTextBinding. Renaming the class touches only this return. Renaming
            // the layout touches this case and its tag string in getLayoutId.
            case R.layout.neteasecode_category_text:
                return CategoryTextBinding.bind(view, bindingComponent);
            // Layouts with an activity_ prefix may map to classes that drop the word or move it to
            // the end. For example, activity_choose_login_method gives ChooseLoginMethodBinding,
            // and activity_cold_start gives ColdStartActivityBinding. Match by the R.layout id,
            // never by guessing the class from the file name.
            case R.layout.activity_choose_login_method:
                return ChooseLoginMethodBinding.bind(view, bindingComponent);
            case R.layout.activity_cold_start:
                return ColdStartActivityBinding.bind(view, bindingComponent);
            case R.layout.cold_start_item:
                return ColdStartItemBinding.bind(view, bindingComponent);
            // video_detail_comment_item_count binds CommentCountBinding. It is a separate id from
            // video_detail_comment_item further down, which binds CommentItemBinding, so the two
            // classes cannot be swapped.
            case R.layout.video_detail_comment_item_count:
                return CommentCountBinding.bind(view, bindingComponent);
            case R.layout.activity_debug_setting:
                return DebugSettingActivityBinding.bind(view, bindingComponent);
            case R.layout.discovery_nomal_item:
                return DiscoveryNomalItemBinding.bind(view, bindingComponent);
            case R.layout.discovery_top_recommend_list_item:
                return DiscoveryTopRecommendListItemBinding.bind(view, bindingComponent);
            case R.layout.home_list_item:
                return HomeListItemBinding.bind(view, bindingComponent);
            case R.layout.home_list_item_load_more:
                return HomeListItemLoadMoreBinding.bind(view, bindingComponent);
            case R.layout.home_list_item_title_cover_mask:
                return HomeListItemTitleCoverMaskBinding.bind(view, bindingComponent);
            case R.layout.home_list_item_video:
                return HomeListItemVideoBinding.bind(view, bindingComponent);
            case R.layout.home_refresh_btn:
                return HomeRefreshBtnBinding.bind(view, bindingComponent);
            case R.layout.hot_search_item_view:
                return HotSearchItemViewBinding.bind(view, bindingComponent);
            case R.layout.list_item_ad_big_image:
                return ListItemAdBigImageBinding.bind(view, bindingComponent);
            case R.layout.list_item_ad_video:
                return ListItemAdVideoBinding.bind(view, bindingComponent);
            case R.layout.list_item_recommend:
                return ListItemRecommendBinding.bind(view, bindingComponent);
            case R.layout.list_item_recommend_list_item:
                return ListItemRecommendListItemBinding.bind(view, bindingComponent);
            case R.layout.manually_load_more_item:
                return ManuallyLoadMoreItemBinding.bind(view, bindingComponent);
            case R.layout.activity_mine_edit_name:
                return MineEditNameActivityBinding.bind(view, bindingComponent);
            case R.layout.activity_ne_login:
                return NeLoginActivityBinding.bind(view, bindingComponent);
            // The video_detail_ prefix is dropped in this class name and in SeeMoreVideoBinding a
            // few cases on. Searching by file name will not find these classes.
            case R.layout.video_detail_no_comment:
                return NoCommentBinding.bind(view, bindingComponent);
            // The vcr_ prefix is dropped for some classes and kept for others.
            // vcr_personal_setting and vcr_setting give PersonalSettingBinding and SettingBinding,
            // while vcr_about gives VcrAboutBinding. Each case must be read as written.
            case R.layout.vcr_personal_setting:
                return PersonalSettingBinding.bind(view, bindingComponent);
            case R.layout.search_empty_view:
                return SearchEmptyViewBinding.bind(view, bindingComponent);
            case R.layout.search_result_type_layout:
                return SearchResultTypeLayoutBinding.bind(view, bindingComponent);
            case R.layout.search_result_video_type:
                return SearchResultVideoTypeBinding.bind(view, bindingComponent);
            case R.layout.second_page_comment_all:
                return SecondPageCommentAllBinding.bind(view, bindingComponent);
            case R.layout.video_detail_see_more_video:
                return SeeMoreVideoBinding.bind(view, bindingComponent);
            case R.layout.vcr_setting:
                return SettingBinding.bind(view, bindingComponent);
            case R.layout.sub_header_list_item:
                return SubHeaderListItemBinding.bind(view, bindingComponent);
            case R.layout.vcr_sub_list_rec_title_text:
                return SubListRecTitleTextBinding.bind(view, bindingComponent);
            case R.layout.vcr_subscribe_activity_header_layout:
                return SubscribeActivityHeaderLayoutBinding.bind(view, bindingComponent);
            // The layout id keeps the spelling topic_categroy_item, both here and in its tag,
            // while the class is TopicCategoryItemBinding. A search for either spelling alone
            // finds only half of the pair.
            case R.layout.topic_categroy_item:
                return TopicCategoryItemBinding.bind(view, bindingComponent);
            case R.layout.topic_detail_no_video:
                return TopicDetailNoVideoBinding.bind(view, bindingComponent);
            case R.layout.topic_detail_page_featured_topic_item:
                return TopicDetailPageFeaturedTopicItemBinding.bind(view, bindingComponent);
            case R.layout.topic_detail_page_featured_topic_list:
                return TopicDetailPageFeaturedTopicListBinding.bind(view, bindingComponent);
            case R.layout.topic_detail_page_video_item:
                return TopicDetailPageVideoItemBinding.bind(view, bindingComponent);
            case R.layout.topic_detail_video_item:
                return TopicDetailVideoItemBinding.bind(view, bindingComponent);
            case R.layout.vcr_about:
                return VcrAboutBinding.bind(view, bindingComponent);
            case R.layout.vcr_activity_web:
                return VcrActivityWebBinding.bind(view, bindingComponent);
            case R.layout.vcr_dis_banner_container:
                return VcrDisBannerContainerBinding.bind(view, bindingComponent);
            case R.layout.vcr_dis_topic_classify:
                return VcrDisTopicClassifyBinding.bind(view, bindingComponent);
            case R.layout.vcr_my_sub_list_item:
                return VcrMySubListItemBinding.bind(view, bindingComponent);
            // video_detail_list_item_header binds VideoDetailListHeaderBinding, without "Item".
            // The next case, video_detail_list_item, is a distinct id with its own class.
            case R.layout.video_detail_list_item_header:
                return VideoDetailListHeaderBinding.bind(view, bindingComponent);
            case R.layout.video_detail_list_item:
                return VideoDetailListItemBinding.bind(view, bindingComponent);
            case R.layout.watch_history_video_item:
                return WatchHistoryVideoItemBinding.bind(view, bindingComponent);
            case R.layout.watch_history_video_type:
                return WatchHistoryVideoTypeBinding.bind(view, bindingComponent);
            // This layout and vcr_neteasecode_search_activity are two different search layouts.
            // Their classes, ActivitySearchBinding and SearchActivityBinding, differ only in word
            // order, so pick the class by id.
            case R.layout.activity_search:
                return ActivitySearchBinding.bind(view, bindingComponent);
            case R.layout.activity_topic_detail:
                return ActivityTopicDetailBinding.bind(view, bindingComponent);
            case R.layout.activity_user_center:
                return ActivityUserCenterBinding.bind(view, bindingComponent);
            // The "_2" belongs to the file name, which gives ActivityVideo2Binding; it is not the
            // "_0" that getLayoutId's tags add.
            case R.layout.activity_video_2:
                return ActivityVideo2Binding.bind(view, bindingComponent);
            case R.layout.video_detail_comment_item:
                return CommentItemBinding.bind(view, bindingComponent);
            case R.layout.discovery_nomal_list_container:
                return DiscoveryNomalListContainerBinding.bind(view, bindingComponent);
            // home_activity_v2 keeps its suffix in the class name HomeActivityV2Binding, so the
            // layout and the class still line up by name.
            case R.layout.home_activity_v2:
                return HomeActivityV2Binding.bind(view, bindingComponent);
            case R.layout.home_list_content_view_layout:
                return HomeListContentViewLayoutBinding.bind(view, bindingComponent);
            case R.layout.home_sub_list_layout:
                return HomeSubListLayoutBinding.bind(view, bindingComponent);
            case R.layout.list_content_view_layout:
                return ListContentViewLayoutBinding.bind(view, bindingComponent);
            case R.layout.vcr_neteasecode_search_activity:
                return SearchActivityBinding.bind(view, bindingComponent);
            case R.layout.search_list_content_view_layout:
                return SearchListContentViewLayoutBinding.bind(view, bindingComponent);
            case R.layout.search_result_topic_type:
                return SearchResultTopicTypeBinding.bind(view, bindingComponent);
            case R.layout.second_page_comment_item:
                return SecondPageCommentItemBinding.bind(view, bindingComponent);
            case R.layout.vcr_simple_dis_activity:
                return SimpleDisActivityBinding.bind(view, bindingComponent);
            case R.layout.vcr_subscribe_activity:
                return SubscribeActivityBinding.bind(view, bindingComponent);
            case R.layout.vcr_topic_category_activity:
                return TopicCategoryActivityBinding.bind(view, bindingComponent);
            case R.layout.topic_detail_page_top_item:
                return TopicDetailPageTopItemBinding.bind(view, bindingComponent);
            case R.layout.vcr_topic_list_activity:
                return TopicListActivityBinding.bind(view, bindingComponent);
            case R.layout.vcr_all_collections_activity:
                return VcrAllCollectionsActivityBinding.bind(view, bindingComponent);
            case R.layout.vcr_collection_detail_activity:
                return VcrCollectionDetailActivityBinding.bind(view, bindingComponent);
            case R.layout.vcr_video_detail_favor_component:
                return VideoDetailFavorComponentBinding.bind(view, bindingComponent);
            // This is the last listed layout; any other id falls out of the switch.
            case R.layout.vcr_watch_history_activity:
                return WatchHistoryActivityBinding.bind(view, bindingComponent);
        }
        // This is reached for every id not listed, including the 0 that getLayoutId returns on a
        // miss. This method itself does not throw for an unknown id.
        return null;
    }

    /**
     * This answers null for every id, including the 72 that the single-view overload binds.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only a layout with a <merge> root binds several views, and no bound layout has one.
        return null;
    }

    /**
     * Turns the tag read from a root view back into the layout id that getDataBinder's matching
     * case expects. The two methods therefore must agree layout for layout.
     */
    int getLayoutId(String tag) {
        // A switch on a String calls hashCode on it, so a null tag would throw
        // NullPointerException. A root without a tag gets 0 instead.
        if (tag == null) {
            return 0;
        }
        // Each tag is matched whole with equals, after a hash check, with no trimming, case
        // folding or prefix matching. For example, "layout/home_list_item_0" gives
        // R.layout.home_list_item, while "layout/home_list_item_1" or "Layout/home_list_item_0"
        // fall through to 0.
        switch (tag) {
            case "layout/activity_choose_sex_0":
                return R.layout.activity_choose_sex;
            case "layout/all_collections_item_0":
                return R.layout.all_collections_item;
            case "layout/neteasecode_category_text_0":
                return R.layout.neteasecode_category_text;
            case "layout/activity_choose_login_method_0":
                return R.layout.activity_choose_login_method;
            case "layout/activity_cold_start_0":
                return R.layout.activity_cold_start;
            case "layout/cold_start_item_0":
                return R.layout.cold_start_item;
            case "layout/video_detail_comment_item_count_0":
                return R.layout.video_detail_comment_item_count;
            case "layout/activity_debug_setting_0":
                return R.layout.activity_debug_setting;
            case "layout/discovery_nomal_item_0":
                return R.layout.discovery_nomal_item;
            case "layout/discovery_top_recommend_list_item_0":
                return R.layout.discovery_top_recommend_list_item;
            // Because matching is on the whole string, this tag does not catch
            // "layout/home_list_item_load_more_0" or the other longer home_list_item tags; each
            // has its own case.
            case "layout/home_list_item_0":
                return R.layout.home_list_item;
            case "layout/home_list_item_load_more_0":
                return R.layout.home_list_item_load_more;
            case "layout/home_list_item_title_cover_mask_0":
                return R.layout.home_list_item_title_cover_mask;
            case "layout/home_list_item_video_0":
                return R.layout.home_list_item_video;
            case "layout/home_refresh_btn_0":
                return R.layout.home_refresh_btn;
            case "layout/hot_search_item_view_0":
                return R.layout.hot_search_item_view;
            case "layout/list_item_ad_big_image_0":
                return R.layout.list_item_ad_big_image;
            case "layout/list_item_ad_video_0":
                return R.layout.list_item_ad_video;
            case "layout/list_item_recommend_0":
                return R.layout.list_item_recommend;
            case "layout/list_item_recommend_list_item_0":
                return R.layout.list_item_recommend_list_item;
            case "layout/manually_load_more_item_0":
                return R.layout.manually_load_more_item;
            case "layout/activity_mine_edit_name_0":
                return R.layout.activity_mine_edit_name;
            case "layout/activity_ne_login_0":
                return R.layout.activity_ne_login;
            case "layout/video_detail_no_comment_0":
                return R.layout.video_detail_no_comment;
            case "layout/vcr_personal_setting_0":
                return R.layout.vcr_personal_setting;
            case "layout/search_empty_view_0":
                return R.layout.search_empty_view;
            case "layout/search_result_type_layout_0":
                return R.layout.search_result_type_layout;
            case "layout/search_result_video_type_0":
                return R.layout.search_result_video_type;
            case "layout/second_page_comment_all_0":
                return R.layout.second_page_comment_all;
            case "layout/video_detail_see_more_video_0":
                return R.layout.video_detail_see_more_video;
            case "layout/vcr_setting_0":
                return R.layout.vcr_setting;
            case "layout/sub_header_list_item_0":
                return R.layout.sub_header_list_item;
            case "layout/vcr_sub_list_rec_title_text_0":
                return R.layout.vcr_sub_list_rec_title_text;
            case "layout/vcr_subscribe_activity_header_layout_0":
                return R.layout.vcr_subscribe_activity_header_layout;
            // The tag repeats the id's spelling, topic_categroy_item, and must stay identical to
            // the layout file name for the lookup to hit.
            case "layout/topic_categroy_item_0":
                return R.layout.topic_categroy_item;
            case "layout/topic_detail_no_video_0":
                return R.layout.topic_detail_no_video;
            case "layout/topic_detail_page_featured_topic_item_0":
                return R.layout.topic_detail_page_featured_topic_item;
            case "layout/topic_detail_page_featured_topic_list_0":
                return R.layout.topic_detail_page_featured_topic_list;
            case "layout/topic_detail_page_video_item_0":
                return R.layout.topic_detail_page_video_item;
            case "layout/topic_detail_video_item_0":
                return R.layout.topic_detail_video_item;
            case "layout/vcr_about_0":
                return R.layout.vcr_about;
            case "layout/vcr_activity_web_0":
                return R.layout.vcr_activity_web;
            case "layout/vcr_dis_banner_container_0":
                return R.layout.vcr_dis_banner_container;
            case "layout/vcr_dis_topic_classify_0":
                return R.layout.vcr_dis_topic_classify;
            case "layout/vcr_my_sub_list_item_0":
                return R.layout.vcr_my_sub_list_item;
            case "layout/video_detail_list_item_header_0":
                return R.layout.video_detail_list_item_header;
            case "layout/video_detail_list_item_0":
                return R.layout.video_detail_list_item;
            case "layout/watch_history_video_item_0":
                return R.layout.watch_history_video_item;
            case "layout/watch_history_video_type_0":
                return R.layout.watch_history_video_type;
            case "layout/activity_search_0":
                return R.layout.activity_search;
            case "layout/activity_topic_detail_0":
                return R.layout.activity_topic_detail;
            case "layout/activity_user_center_0":
                return R.layout.activity_user_center;
            // The tag for activity_video_2 is "layout/activity_video_2_0". Only the final "_0" is
            // the added suffix, so a tag of "layout/activity_video_0" would miss and give 0.
            case "layout/activity_video_2_0":
                return R.layout.activity_video_2;
            case "layout/video_detail_comment_item_0":
                return R.layout.video_detail_comment_item;
            case "layout/discovery_nomal_list_container_0":
                return R.layout.discovery_nomal_list_container;
            case "layout/home_activity_v2_0":
                return R.layout.home_activity_v2;
            case "layout/home_list_content_view_layout_0":
                return R.layout.home_list_content_view_layout;
            case "layout/home_sub_list_layout_0":
                return R.layout.home_sub_list_layout;
            case "layout/list_content_view_layout_0":
                return R.layout.list_content_view_layout;
            // The tag follows the file name vcr_neteasecode_search_activity, not the class name
            // SearchActivityBinding, which getDataBinder returns for the same id.
            case "layout/vcr_neteasecode_search_activity_0":
                return R.layout.vcr_neteasecode_search_activity;
            case "layout/search_list_content_view_layout_0":
                return R.layout.search_list_content_view_layout;
            case "layout/search_result_topic_type_0":
                return R.layout.search_result_topic_type;
            case "layout/second_page_comment_item_0":
                return R.layout.second_page_comment_item;
            case "layout/vcr_simple_dis_activity_0":
                return R.layout.vcr_simple_dis_activity;
            case "layout/vcr_subscribe_activity_0":
                return R.layout.vcr_subscribe_activity;
            case "layout/vcr_topic_category_activity_0":
                return R.layout.vcr_topic_category_activity;
            case "layout/topic_detail_page_top_item_0":
                return R.layout.topic_detail_page_top_item;
            case "layout/vcr_topic_list_activity_0":
                return R.layout.vcr_topic_list_activity;
            case "layout/vcr_all_collections_activity_0":
                return R.layout.vcr_all_collections_activity;
            case "layout/vcr_collection_detail_activity_0":
                return R.layout.vcr_collection_detail_activity;
            case "layout/vcr_video_detail_favor_component_0":
                return R.layout.vcr_video_detail_favor_component;
            case "layout/vcr_watch_history_activity_0":
                return R.layout.vcr_watch_history_activity;
        }
        // 0 is the miss value. Android resource ids are never 0, so it cannot collide with a real
        // layout, and passing it on to getDataBinder gives null.
        return 0;
    }

    /**
     * Only BR id 0 has a name here; every other id comes back as null.
     */
    String convertBrIdToString(int id) {
        // The layouts declare no variables, so BR holds only _all.
        return id == 0 ? "_all" : null;
    }
}
