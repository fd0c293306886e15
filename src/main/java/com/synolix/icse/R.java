package com.synolix.icse;

public final class R
{
  public static final class animator
  {
    public static final int info=0x7f040000;
  }
  public static final class attr
  {
    public static final int pstsDividerColor=0x7f010002;
    public static final int pstsDividerPadding=0x7f010005;
    public static final int pstsIndicatorColor=0x7f010000;
    public static final int pstsIndicatorHeight=0x7f010003;
    public static final int pstsScrollOffset=0x7f010007;
    public static final int pstsShouldExpand=0x7f010009;
    public static final int pstsTabBackground=0x7f010008;
    public static final int pstsTabPaddingLeftRight=0x7f010006;
    public static final int pstsTextAllCaps=0x7f01000a;
    public static final int pstsUnderlineColor=0x7f010001;
    public static final int pstsUnderlineHeight=0x7f010004;
  }
  public static final class array
  {
    public static final int menu_items=0x7f090000;
    public static final int notification_tabs_items=0x7f090001;
    public static final int select_categories=0x7f090002;
  }
  public static final class color
  {
    public static final int background_tab_pressed=0x7f05000c;
    public static final int black=0x7f050000;
    public static final int busy_indicator=0x7f050002;
    public static final int button_normal=0x7f050003;
    public static final int button_pressed=0x7f050004;
    public static final int page_indicator=0x7f050001;
    public static final int seek_progress=0x7f05000b;
    public static final int seek_thumb=0x7f05000a;
    public static final int text_border_focused=0x7f050009;
    public static final int text_border_normal=0x7f050007;
    public static final int text_border_pressed=0x7f050008;
    public static final int text_pressed = 0x7f050006;
    public static final int text_normal = 0x7f050005;
  }
  public static final class dimen
  {
    public static final int credentials_screen_width=0x7f060001;
    public static final int textbox_height=0x7f060000;
  }
  public static final class drawable
  {
    public static final int action_bar=0x7f020000;
    public static final int back_icon=0x7f020001;
    public static final int back_to_library=0x7f020002;
    public static final int background_image=0x7f020003;
    public static final int background_popover=0x7f020004;
    public static final int background_tab=0x7f020005;
    public static final int background_tabs=0x7f020006;
    public static final int book_back=0x7f020007;
    public static final int book_shelf=0x7f020008;
    public static final int border=0x7f020009;
    public static final int busy=0x7f02000a;
    public static final int button=0x7f02000b;
    public static final int button_state=0x7f02000c;
    public static final int checked_icon=0x7f02000d;
    public static final int clear_icon=0x7f02000e;
    public static final int close_icon=0x7f02000f;
    public static final int cloud_icon=0x7f020010;
    public static final int cover_unavailable=0x7f020011;
    public static final int credentials_screen=0x7f020012;
    public static final int custom_checkbox=0x7f020013;
    public static final int download_progress=0x7f020014;
    public static final int elib_icon=0x7f020015;
    public static final int email_icon=0x7f020016;
    public static final int grid_view_icon=0x7f020017;
    public static final int ic_annot=0x7f020018;
    public static final int ic_annotation=0x7f020019;
    public static final int ic_arrow_left=0x7f02001a;
    public static final int ic_arrow_right=0x7f02001b;
    public static final int ic_arrow_up=0x7f02001c;
    public static final int ic_brush=0x7f02001d;
    public static final int ic_cancel=0x7f02001e;
    public static final int ic_check=0x7f02001f;
    public static final int ic_clipboard=0x7f020020;
    public static final int ic_dir=0x7f020021;
    public static final int ic_doc=0x7f020022;
    public static final int ic_highlight=0x7f020023;
    public static final int ic_launcher=0x7f020024;
    public static final int ic_link=0x7f020025;
    public static final int ic_list=0x7f020026;
    public static final int ic_magnifying_glass=0x7f020027;
    public static final int ic_more=0x7f020028;
    public static final int ic_pen=0x7f020029;
    public static final int ic_print=0x7f02002a;
    public static final int ic_reflow=0x7f02002b;
    public static final int ic_select=0x7f02002c;
    public static final int ic_share=0x7f02002d;
    public static final int ic_strike=0x7f02002e;
    public static final int ic_trash=0x7f02002f;
    public static final int ic_underline=0x7f020030;
    public static final int ic_updir=0x7f020031;
    public static final int icon_popover_arrow_down=0x7f020032;
    public static final int icon_popover_arrow_left=0x7f020033;
    public static final int icon_popover_arrow_right=0x7f020034;
    public static final int icon_popover_arrow_up=0x7f020035;
    public static final int k_logo=0x7f020036;
    public static final int list_view_icon=0x7f020037;
    public static final int logout_icon=0x7f020038;
    public static final int menu_icon=0x7f020039;
    public static final int notification_icon=0x7f02003a;
    public static final int overflow_icon=0x7f02003b;
    public static final int page_num=0x7f02003c;
    public static final int password_icon=0x7f02003d;
    public static final int refresh_icon=0x7f02003e;
    public static final int search=0x7f02003f;
    public static final int search_icon=0x7f020040;
    public static final int search_popover_border=0x7f020041;
    public static final int seek_progress=0x7f020042;
    public static final int seek_thumb=0x7f020043;
    public static final int store_icon=0x7f020044;
    public static final int success_icon=0x7f020045;
    public static final int tabs_pattern=0x7f020046;
    public static final int unchecked_icon=0x7f020047;
    public static final int user_icon=0x7f020048;
    public static final int warning_icon=0x7f020049;
  }
  public static final class id
  {
    public static final int acceptButton=0x7f0c002d;
    public static final int annotType=0x7f0c002c;
    public static final int backButton=0x7f0c0010;
    public static final int back_to_library_icon=0x7f0c0064;
    public static final int book_grid_depiction=0x7f0c0006;
    public static final int book_grid_image=0x7f0c0005;
    public static final int book_list_author=0x7f0c000a;
    public static final int book_list_depiction=0x7f0c0008;
    public static final int book_list_image=0x7f0c0007;
    public static final int book_list_name=0x7f0c0009;
    public static final int book_search_text=0x7f0c0039;
    public static final int books_grid=0x7f0c003c;
    public static final int books_list=0x7f0c003e;
    public static final int cancelAcceptButton=0x7f0c002b;
    public static final int cancelAnnotButton=0x7f0c001d;
    public static final int cancelDeleteButton=0x7f0c0023;
    public static final int cancelMoreButton=0x7f0c0027;
    public static final int cancelSearch=0x7f0c0018;
    public static final int copyTextButton=0x7f0c0029;
    public static final int deleteButton=0x7f0c0025;
    public static final int deleteLabel=0x7f0c0024;
    public static final int docNameText=0x7f0c000e;
    public static final int download_bar=0x7f0c0033;
    public static final int download_bar_completed=0x7f0c0034;
    public static final int download_book_image=0x7f0c0032;
    public static final int download_cancel=0x7f0c0035;
    public static final int editAnnotButton=0x7f0c0015;
    public static final int forgot_email=0x7f0c0037;
    public static final int forgot_password_screen_actionbar=0x7f0c0036;
    public static final int grid_list_view_icon=0x7f0c0061;
    public static final int grid_more_books=0x7f0c003d;
    public static final int highlightButton=0x7f0c001e;
    public static final int icon=0x7f0c004c;
    public static final int info=0x7f0c0031;
    public static final int inkButton=0x7f0c0021;
    public static final int linkButton=0x7f0c000f;
    public static final int list_more_books=0x7f0c003f;
    public static final int login_categories=0x7f0c0003;
    public static final int login_email=0x7f0c0001;
    public static final int login_password=0x7f0c0002;
    public static final int login_screen_actionbar=0x7f0c0000;
    public static final int lowerButtons=0x7f0c002e;
    public static final int menu_list_items=0x7f0c0038;
    public static final int moreButton=0x7f0c0016;
    public static final int my_library_switcher=0x7f0c003b;
    public static final int name=0x7f0c004d;
    public static final int new_version_button=0x7f0c003a;
    public static final int notification_button=0x7f0c0044;
    public static final int notification_date=0x7f0c0041;
    public static final int notification_description=0x7f0c0043;
    public static final int notification_details=0x7f0c0042;
    public static final int notification_flip=0x7f0c0045;
    public static final int notification_icon=0x7f0c0063;
    public static final int notification_pager=0x7f0c0049;
    public static final int notification_progress=0x7f0c0047;
    public static final int notification_results=0x7f0c0046;
    public static final int notification_tabs=0x7f0c0048;
    public static final int notification_title=0x7f0c0040;
    public static final int outlineButton=0x7f0c0012;
    public static final int page=0x7f0c004b;
    public static final int pageNumber=0x7f0c0030;
    public static final int pageSlider=0x7f0c002f;
    public static final int printButton=0x7f0c0028;
    public static final int reflowButton=0x7f0c0011;
    public static final int refresh_icon=0x7f0c0062;
    public static final int register_categories=0x7f0c0056;
    public static final int register_email=0x7f0c0052;
    public static final int register_firstname=0x7f0c0050;
    public static final int register_lastname=0x7f0c0051;
    public static final int register_password=0x7f0c0053;
    public static final int register_referral_code=0x7f0c0054;
    public static final int register_screen_actionbar=0x7f0c004f;
    public static final int root_layout=0x7f0c000b;
    public static final int searchBack=0x7f0c001a;
    public static final int searchButton=0x7f0c0014;
    public static final int searchForward=0x7f0c001b;
    public static final int searchText=0x7f0c0019;
    public static final int search_icon=0x7f0c0060;
    public static final int search_occurances=0x7f0c0058;
    public static final int search_page_number=0x7f0c0057;
    public static final int search_popover_flip=0x7f0c005a;
    public static final int search_progress=0x7f0c005e;
    public static final int search_progress_layout=0x7f0c005c;
    public static final int search_progress_text=0x7f0c005d;
    public static final int search_results=0x7f0c005b;
    public static final int search_text=0x7f0c0059;
    public static final int shareThisBookButton=0x7f0c0013;
    public static final int show_password_check=0x7f0c0004;
    public static final int show_register_password_check=0x7f0c0055;
    public static final int store_icon=0x7f0c005f;
    public static final int strikeOutButton=0x7f0c0020;
    public static final int switcher=0x7f0c000c;
    public static final int title=0x7f0c004a;
    public static final int topBar0Main=0x7f0c000d;
    public static final int topBar1Search=0x7f0c0017;
    public static final int topBar2Annot=0x7f0c001c;
    public static final int topBar3Delete=0x7f0c0022;
    public static final int topBar4More=0x7f0c0026;
    public static final int topBar5Accept=0x7f0c002a;
    public static final int underlineButton=0x7f0c001f;
    public static final int webview=0x7f0c004e;
  }
  public static final class integer
  {
    public static final int google_play_services_version=0x7f070000;
  }
  public static final class layout
  {
    public static final int activity_login=0x7f030000;
    public static final int books_grid=0x7f030001;
    public static final int books_list=0x7f030002;
    public static final int buttons=0x7f030003;
    public static final int download_progress=0x7f030004;
    public static final int forgot_password=0x7f030005;
    public static final int main=0x7f030006;
    public static final int my_library=0x7f030007;
    public static final int notification_item=0x7f030008;
    public static final int notification_list=0x7f030009;
    public static final int notifications=0x7f03000a;
    public static final int outline_entry=0x7f03000b;
    public static final int picker_entry=0x7f03000c;
    public static final int print_dialog=0x7f03000d;
    public static final int register_account=0x7f03000e;
    public static final int search_list=0x7f03000f;
    public static final int search_popover=0x7f030010;
    public static final int textentry=0x7f030011;
  }
  public static final class menu
  {
    public static final int library_menu=0x7f0b0000;
    public static final int notification_menu=0x7f0b0001;
  }
  public static final class string
  {
    public static final int accept=0x7f080035;
    public static final int app_name=0x7f080000;
    public static final int back=0x7f08000b;
    public static final int back_to_library=0x7f080041;
    public static final int cancel=0x7f08000c;
    public static final int cannot_open_buffer=0x7f08002e;
    public static final int cannot_open_document=0x7f08002b;
    public static final int cannot_open_document_Reason=0x7f08002c;
    public static final int cannot_open_file_Path=0x7f08002d;
    public static final int choose_value=0x7f080031;
    public static final int copied_to_clipboard=0x7f080027;
    public static final int copy_text=0x7f080036;
    public static final int copy_text_to_the_clipboard=0x7f080033;
    public static final int delete=0x7f080019;
    public static final int dismiss=0x7f08001f;
    public static final int draw_annotation=0x7f080029;
    public static final int edit_annotations=0x7f08001c;
    public static final int enter_password=0x7f080012;
    public static final int entering_reflow_mode=0x7f080023;
    public static final int fill_out_text_field=0x7f08002f;
    public static final int forgot_password_screen_name=0x7f080002;
    public static final int format_currently_not_supported=0x7f080037;
    public static final int grid_view_label=0x7f08003e;
    public static final int highlight=0x7f08001a;
    public static final int ink=0x7f08001d;
    public static final int leaving_reflow_mode=0x7f080024;
    public static final int list_view_label=0x7f08003d;
    public static final int login_email=0x7f080004;
    public static final int login_password=0x7f080005;
    public static final int login_screen_name=0x7f080001;
    public static final int more=0x7f080034;
    public static final int my_library_label=0x7f080007;
    public static final int no=0x7f080022;
    public static final int no_further_occurrences_found=0x7f080016;
    public static final int no_media_hint=0x7f08000a;
    public static final int no_media_warning=0x7f080009;
    public static final int no_text_selected=0x7f080028;
    public static final int not_supported=0x7f080032;
    public static final int nothing_to_save=0x7f08002a;
    public static final int notification_label=0x7f080040;
    public static final int notification_not_found=0x7f08003a;
    public static final int okay=0x7f080030;
    public static final int outline_title=0x7f080011;
    public static final int parent_directory=0x7f080020;
    public static final int picker_title_App_Ver_Dir=0x7f080010;
    public static final int print=0x7f08001e;
    public static final int print_failed=0x7f080025;
    public static final int refresh_label=0x7f08003f;
    public static final int register_screen_name=0x7f080003;
    public static final int search=0x7f080017;
    public static final int search_backwards=0x7f08000d;
    public static final int search_books_hint=0x7f080006;
    public static final int search_document=0x7f08000f;
    public static final int search_forwards=0x7f08000e;
    public static final int search_keywords=0x7f080039;
    public static final int search_label=0x7f08003c;
    public static final int searching_=0x7f080014;
    public static final int select_text=0x7f080026;
    public static final int store_label=0x7f08003b;
    public static final int strike_out=0x7f080018;
    public static final int text_not_found=0x7f080013;
    public static final int toggle_links=0x7f080015;
    public static final int toggle_reflow_mode=0x7f080038;
    public static final int underline=0x7f08001b;
    public static final int version=0x7f080008;
    public static final int yes=0x7f080021;
  }
  public static final class style
  {
    public static final int AppBaseTheme=0x7f0a0000;
    public static final int AppTheme=0x7f0a0001;
    public static final int PdfViewTheme=0x7f0a0002;
    public static final int LoginTheme=0x7f0a0003;
    public static final int AppTheme_ActionBarStyle=0x7f0a0004;
    public static final int AppTheme_ActionBarStyle_TitleTextStyle=0x7f0a0006;
    public static final int AppTheme_ActionButtonStyle=0x7f0a0005;
    public static final int AppTheme_ActionButtonStyle_Overflow=0x7f0a0007;
  }
  public static final class styleable
  {
    public static final int[] PagerSlidingTabStrip={
    	0x7f010000,//Color of the indicator of the current page on a PagerSlidingTabStrip
    	0x7f010001, //Color of the line at the bottom of the tabs
    	0x7f010002,//Color of the line between tabs on a PagerSlidingTabStrip
    	0x7f010003,//Height of the indicator of the current page on a PagerSlidingTabStrip
    	0x7f010004,//Height of the line at the bottom of the tabs
    	0x7f010005,//Top and bottom padding of the separations between tabs on a PagerSlidingTabStrip
    	0x7f010006,//Left and right padding of the tabs on a PagerSlidingTabStrip
    	0x7f010007,//Offset to initially scroll on a PagerSlidingTabStrip 
    	0x7f010008,//Background resource of the tabs on a PagerSlidingTabStrip
		0x7f010009,//Whether the tabs container of a PagerSlidingTabStrip has to fill its parent
		0x7f01000a //Whether the entry titles on a PagerSlidingTabStrip have to be "all caps"
    };
    public static final int PagerSlidingTabStrip_pstsIndicatorColor=0; //Color of the indicator of the current page on a PagerSlidingTabStrip
    public static final int PagerSlidingTabStrip_pstsUnderlineColor=1; //Color of the line at the bottom of the tabs
    public static final int PagerSlidingTabStrip_pstsDividerColor=2; //Color of the line between tabs on a PagerSlidingTabStrip
    public static final int PagerSlidingTabStrip_pstsIndicatorHeight=3; //Height of the indicator of the current page on a PagerSlidingTabStrip
    public static final int PagerSlidingTabStrip_pstsUnderlineHeight=4; //Height of the line at the bottom of the tabs
    public static final int PagerSlidingTabStrip_pstsDividerPadding=5; //Top and bottom padding of the separations between tabs on a PagerSlidingTabStrip
    public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight=6;//Left and right padding of the tabs on a PagerSlidingTabStrip
    public static final int PagerSlidingTabStrip_pstsScrollOffset=7; //Offset to initially scroll on a PagerSlidingTabStrip
    public static final int PagerSlidingTabStrip_pstsTabBackground=8; //Background resource of the tabs on a PagerSlidingTabStrip
    public static final int PagerSlidingTabStrip_pstsShouldExpand=9;  //Whether the tabs container of a PagerSlidingTabStrip has to fill its parent
    public static final int PagerSlidingTabStrip_pstsTextAllCaps=10; //Whether the entry titles on a PagerSlidingTabStrip have to be "all caps"
  }
}
