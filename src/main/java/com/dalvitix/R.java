package com.dalvitix;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int dark_blue = 2131099768;
        public static final int dark_gray = 2131099769;
        public static final int dark_red = 2131099772;
        public static final int darker_blue = 2131099775;
        public static final int green = 2131099837;
        public static final int light_blue = 2131099844;
        public static final int light_gray4 = 2131099848;
        public static final int primary = 2131100510;
        public static final int red = 2131100524;
        public static final int transparent = 2131100567;
        public static final int transparent_black = 2131100568;
        public static final int transparent_black2 = 2131100569;
        public static final int transparent_black3 = 2131100570;
        public static final int transparent_black4 = 2131100571;
        public static final int transparent_black5 = 2131100572;
        public static final int transparent_black6 = 2131100573;
        public static final int transparent_blackl = 2131100574;
        public static final int transparent_dark_gray = 2131100575;
        public static final int transparent_darker_gray = 2131100576;
        public static final int transparent_darker_s_gray = 2131100577;
        public static final int transparent_light_gray = 2131100578;
        public static final int transparent_white = 2131100582;
        public static final int transparent_white2 = 2131100583;
        public static final int transparent_white3 = 2131100584;
        public static final int transparent_white4 = 2131100585;
        public static final int transparent_white5 = 2131100586;
        public static final int transparent_white6 = 2131100587;
        public static final int transparent_white7 = 2131100588;
        public static final int black = 2131099686;
        public static final int dark_gray3 = 2131099771;
        public static final int dark_gray2 = 2131099770;
        public static final int light_gray3 = 2131099847;
        public static final int light_gray2 = 2131099846;
        public static final int light_gray = 2131099845;
        public static final int white = 2131100599;
        public static final int badge_color = 2131099684;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_action_next_item = 2131231052;
        public static final int ic_action_previous_item = 2131231053;
        public static final int ic_action_refresh = 2131231054;

        private drawable() {
        }
    }

    public static final class bool {
        public static final int is_tablet = 2131034123;
        public static final int is_tablet10 = 2131034124;

        private bool() {
        }
    }

    public static final class anim {
        public static final int bottom_to_top_animation = 2130771980;
        public static final int left_to_right_animation = 2130772000;
        public static final int no_animation = 2130772017;
        public static final int right_to_left_animation = 2130772020;
        public static final int rotate_animation = 2130772021;
        public static final int top_to_bottom_animation = 2130772026;

        private anim() {
        }
    }

    public static final class string {
        public static final int blue_app_name = 2131951921;
        public static final int blue_lang_id = 2131951922;
        public static final int blue_lang_locale = 2131951923;
        public static final int blue_loading = 2131951924;
        public static final int blue_no_permission = 2131951925;
        public static final int img_content_descr = 2131952231;
        public static final int validation_exp_email = 2131952962;
        public static final int validation_exp_embg = 2131952963;
        public static final int validation_exp_empty_float = 2131952964;
        public static final int validation_exp_empty_negative_float = 2131952965;
        public static final int validation_exp_empty_number = 2131952966;
        public static final int validation_exp_float = 2131952967;
        public static final int validation_exp_negative_float = 2131952968;
        public static final int validation_exp_number = 2131952969;
        public static final int validation_exp_password_strong = 2131952970;
        public static final int validation_exp_text = 2131952972;

        private string() {
        }
    }

    public static final class xml {
        public static final int blue_progress_bar_drawable = 2132148225;
        public static final int provider_paths = 2132148237;
        public static final int red_rounded = 2132148238;

        private xml() {
        }
    }

    public static final class dimen {
        public static final int big_text_size = 2131165268;
        public static final int hdpi_ratio = 2131165382;
        public static final int header_footer_height = 2131165383;
        public static final int ldpi_ratio = 2131165397;
        public static final int mdpi_ratio = 2131165823;
        public static final int medium_text_size = 2131165824;
        public static final int mediuml_text_size = 2131165825;
        public static final int mediums_text_size = 2131165826;
        public static final int mediumss_text_size = 2131165827;
        public static final int padding_big = 2131166041;
        public static final int padding_bigl = 2131166042;
        public static final int padding_bigs = 2131166043;
        public static final int padding_extrabig = 2131166049;
        public static final int padding_extrabigl = 2131166050;
        public static final int padding_extrabigs = 2131166051;
        public static final int padding_medium = 2131166052;
        public static final int padding_mediuml = 2131166054;
        public static final int padding_mediumll = 2131166055;
        public static final int padding_small = 2131166057;
        public static final int padding_smalll = 2131166058;
        public static final int padding_smalls = 2131166059;
        public static final int side_menu_width = 2131166062;
        public static final int small_text_size = 2131166063;
        public static final int title_text_size = 2131166068;
        public static final int top_botom_line_height = 2131166077;
        public static final int xhdpi_ratio = 2131166080;
        public static final int xxhdpi_ratio = 2131166081;
        public static final int xxxhdpi_ratio = 2131166082;

        private dimen() {
        }
    }

    public static final class attr {
        public static final int always_update_image = 2130968625;
        public static final int child_indexes = 2130968780;
        public static final int children_are_clickable = 2130968781;
        public static final int date_picker_layout = 2130968975;
        public static final int font_name = 2130969136;
        public static final int img_url = 2130969192;
        public static final int invalid_message = 2130969203;
        public static final int is_part_of_list = 2130969209;
        public static final int left_percentage = 2130969327;
        public static final int preform_tasks_on_outside_call = 2130969545;
        public static final int right_percentage = 2130969573;
        public static final int sensitivity = 2130969599;
        public static final int show_divider = 2130969623;
        public static final int show_invalid_message = 2130969624;
        public static final int speed = 2130969642;
        public static final int test = 2130969729;
        public static final int validation_expression = 2130969895;

        private attr() {
        }
    }

    public static final class layout {
        public static final int blue_activity_view_pager_tabs = 2131558492;
        public static final int blue_fragment_common_holder = 2131558493;
        public static final int blue_fragment_common_listview = 2131558494;
        public static final int blue_fragment_common_non_refreshable_listview = 2131558495;
        public static final int blue_fragment_common_non_refreshable_listview_with_spinner = 2131558496;
        public static final int blue_fragment_common_recyclerview = 2131558497;
        public static final int blue_fragment_common_webview = 2131558498;
        public static final int blue_fragment_default_non_refreshable_recyclerview = 2131558499;
        public static final int blue_fragment_default_recyclerview = 2131558500;
        public static final int blue_layout_bedge = 2131558501;
        public static final int blue_layout_common_side_menu = 2131558502;
        public static final int blue_layout_common_text_view = 2131558503;
        public static final int blue_layout_datepicker = 2131558504;
        public static final int blue_layout_hidden_advanced_spinner = 2131558505;
        public static final int blue_layout_hidden_spinner = 2131558506;
        public static final int blue_layout_linear_container = 2131558507;
        public static final int blue_layout_stub = 2131558508;
        public static final int blue_list_item_header = 2131558509;
        public static final int blue_list_item_loading = 2131558510;
        public static final int blue_list_item_side_menu = 2131558511;
        public static final int blue_spinner_item_header = 2131558512;
        public static final int blue_spinner_item_image = 2131558513;
        public static final int blue_spinner_item_simple = 2131558514;

        private layout() {
        }
    }

    public static final class style {
        public static final int BedgeText = 2132017444;

        private style() {
        }
    }

    public static final class id {
        public static final int actionBarHolder = 2131361842;
        public static final int actionToolBar = 2131361845;
        public static final int btnNext = 2131361955;
        public static final int btnPrevious = 2131361958;
        public static final int btnRefresh = 2131361962;
        public static final int buttonContainer = 2131361979;
        public static final int contentHolder = 2131362058;
        public static final int datepickerContainer = 2131362075;
        public static final int drawerHolder = 2131362113;
        public static final int drawer_layout = 2131362114;
        public static final int fragmentHolder = 2131362162;
        public static final int img = 2131362198;
        public static final int layoutContent = 2131362253;
        public static final int lblBedge = 2131362309;
        public static final int lblHeader = 2131362331;
        public static final int lblItem = 2131362339;
        public static final int lblLoading = 2131362343;
        public static final int lblText = 2131362377;
        public static final int lvCommon = 2131362413;
        public static final int lvDrawer = 2131362415;
        public static final int mediaProgressBar = 2131362447;
        public static final int mediaSurfView = 2131362448;
        public static final int nvaigationBar = 2131362517;
        public static final int progress_bar = 2131362570;
        public static final int realtabcontent = 2131362577;
        public static final int refresh_container = 2131362580;
        public static final int rvCommon = 2131362599;
        public static final int side_menu = 2131362639;
        public static final int spin = 2131362653;
        public static final int tab_bedge = 2131362703;
        public static final int tab_icon = 2131362704;
        public static final int tab_strip = 2131362705;
        public static final int tabs = 2131362706;
        public static final int tabs2 = 2131362707;
        public static final int titleContainer = 2131362793;
        public static final int view_pager = 2131362838;
        public static final int view_pager2 = 2131362839;
        public static final int web = 2131362859;
        public static final int youTubePlayerFragment = 2131362874;

        private id() {
        }
    }

    public static final class styleable {
        public static final int blue_attrs_always_update_image = 0;
        public static final int blue_attrs_child_indexes = 1;
        public static final int blue_attrs_children_are_clickable = 2;
        public static final int blue_attrs_date_picker_layout = 3;
        public static final int blue_attrs_font_name = 4;
        public static final int blue_attrs_img_url = 5;
        public static final int blue_attrs_invalid_message = 6;
        public static final int blue_attrs_is_part_of_list = 7;
        public static final int blue_attrs_left_percentage = 8;
        public static final int blue_attrs_preform_tasks_on_outside_call = 9;
        public static final int blue_attrs_right_percentage = 10;
        public static final int blue_attrs_sensitivity = 11;
        public static final int blue_attrs_show_divider = 12;
        public static final int blue_attrs_show_invalid_message = 13;
        public static final int blue_attrs_speed = 14;
        public static final int blue_attrs_test = 15;
        public static final int blue_attrs_validation_expression = 16;
        public static final int[] blue_attrs = {2130968625, 2130968780, 2130968781, 2130968975, 2130969136, 2130969192, 2130969203, 2130969209, 2130969327, 2130969545, 2130969573, 2130969599, 2130969623, 2130969624, 2130969642, 2130969729, 2130969895};

        private styleable() {
        }
    }
}
