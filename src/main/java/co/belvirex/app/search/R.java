package co.belvirex.app.search;

public final class R {

  private R() {}

  public static final class attr {

    private attr() {}

    public static final int zxing_framing_rect_height = 0x7f010000;

    public static final int zxing_framing_rect_width = 0x7f010001;

    public static final int zxing_possible_result_points = 0x7f010002;

    public static final int zxing_preview_scaling_strategy = 0x7f010003;

    public static final int zxing_result_view = 0x7f010004;

    public static final int zxing_scanner_layout = 0x7f010005;

    public static final int zxing_use_texture_view = 0x7f010006;

    public static final int zxing_viewfinder_laser = 0x7f010007;

    public static final int zxing_viewfinder_mask = 0x7f010008;
  }

  public static final class color {

    private color() {}

    public static final int zxing_custom_possible_result_points = 0x7f020000;

    public static final int zxing_custom_result_view = 0x7f020001;

    public static final int zxing_custom_viewfinder_laser = 0x7f020002;

    public static final int zxing_custom_viewfinder_mask = 0x7f020003;

    public static final int zxing_possible_result_points = 0x7f020004;

    public static final int zxing_result_view = 0x7f020005;

    public static final int zxing_status_text = 0x7f020006;

    public static final int zxing_transparent = 0x7f020007;

    public static final int zxing_viewfinder_laser = 0x7f020008;

    public static final int zxing_viewfinder_mask = 0x7f020009;
  }

  public static final class drawable {

    private drawable() {}

    public static final int background_round_corners_wild_sand = 0x7f030000;

    public static final int white_corner_bg = 0x7f030001;
  }

  public static final class id {

    private id() {}

    public static final int actionsCard = 0x7f040000;

    public static final int anchorsLayout = 0x7f040001;

    public static final int backImageView = 0x7f040002;

    public static final int barcodeScannerLayout = 0x7f040003;

    public static final int barcodeView = 0x7f040004;

    public static final int buttonLayout = 0x7f040005;

    public static final int cardView = 0x7f040006;

    public static final int cartIconView = 0x7f040007;

    public static final int categoryTitle = 0x7f040008;

    public static final int centerCrop = 0x7f040009;

    public static final int closeImageView = 0x7f04000a;

    public static final int collectionsRecommendationsView = 0x7f04000b;

    public static final int container = 0x7f04000c;

    public static final int containerScrollView = 0x7f04000d;

    public static final int errorState = 0x7f04000e;

    public static final int errorStateSearch = 0x7f04000f;

    public static final int featureDescriptionTextView = 0x7f040010;

    public static final int feedDescriptionTextView = 0x7f040011;

    public static final int filterBy = 0x7f040012;

    public static final int filterTitle = 0x7f040013;

    public static final int fitCenter = 0x7f040014;

    public static final int fitXY = 0x7f040015;

    public static final int itemNameTextView = 0x7f040016;

    public static final int itemPriceTextView = 0x7f040017;

    public static final int photoImageView = 0x7f040018;

    public static final int photoSearchLayout = 0x7f040019;

    public static final int popup = 0x7f04001a;

    public static final int productImageImageView = 0x7f04001b;

    public static final int productsRecyclerView = 0x7f04001c;

    public static final int progress = 0x7f04001d;

    public static final int progressBar = 0x7f04001e;

    public static final int progressIndicator = 0x7f04001f;

    public static final int recyclerView = 0x7f040020;

    public static final int replaceImageLayout = 0x7f040021;

    public static final int rootLayout = 0x7f040022;

    public static final int searchBar = 0x7f040023;

    public static final int searchEmptyStateView = 0x7f040024;

    public static final int searchProductsRecyclerView = 0x7f040025;

    public static final int searchRecommendationsView = 0x7f040026;

    public static final int selectPhotoButton = 0x7f040027;

    public static final int sortBySpinner = 0x7f040028;

    public static final int sortSpinner = 0x7f040029;

    public static final int takePhotoButton = 0x7f04002a;

    public static final int titleTextView = 0x7f04002b;

    public static final int toolbar = 0x7f04002c;

    public static final int zxing_back_button = 0x7f04002d;

    public static final int zxing_barcode_scanner = 0x7f04002e;

    public static final int zxing_barcode_surface = 0x7f04002f;

    public static final int zxing_camera_closed = 0x7f040030;

    public static final int zxing_camera_error = 0x7f040031;

    public static final int zxing_decode = 0x7f040032;

    public static final int zxing_decode_failed = 0x7f040033;

    public static final int zxing_decode_succeeded = 0x7f040034;

    public static final int zxing_possible_result_points = 0x7f040035;

    public static final int zxing_preview_failed = 0x7f040036;

    public static final int zxing_prewiew_size_ready = 0x7f040037;

    public static final int zxing_status_view = 0x7f040038;

    public static final int zxing_viewfinder_view = 0x7f040039;
  }

  public static final class layout {

    private layout() {}

    public static final int activity_barcode_scanner = 0x7f050000;

    public static final int activity_photo_search = 0x7f050001;

    public static final int activity_photo_search_results = 0x7f050002;

    public static final int activity_products_list = 0x7f050003;

    public static final int activity_search = 0x7f050004;

    public static final int filter_layout = 0x7f050005;

    public static final int item_product_search = 0x7f050006;

    public static final int item_search_bar = 0x7f050007;

    public static final int item_spinner_selected = 0x7f050008;

    public static final int view_holder_filter = 0x7f050009;

    public static final int view_holder_filter_category = 0x7f05000a;

    public static final int view_photo_search_embedded_popup = 0x7f05000b;

    public static final int zxing_barcode_scanner = 0x7f05000c;

    public static final int zxing_capture = 0x7f05000d;
  }

  public static final class raw {

    private raw() {}

    public static final int zxing_beep = 0x7f060000;
  }

  public static final class string {

    private string() {}

    public static final int zxing_app_name = 0x7f070000;

    public static final int zxing_button_ok = 0x7f070001;

    public static final int zxing_msg_camera_framework_bug = 0x7f070002;

    public static final int zxing_msg_default_status = 0x7f070003;
  }

  public static final class style {

    private style() {}

    public static final int zxing_CaptureTheme = 0x7f080000;
  }

  public static final class styleable {

    private styleable() {}

    public static final int[] zxing_camera_preview = {
            0x7f010000, 0x7f010001, 0x7f010003, 0x7f010006
    };

    public static final int zxing_camera_preview_zxing_framing_rect_height = 0;

    public static final int zxing_camera_preview_zxing_framing_rect_width = 1;

    public static final int zxing_camera_preview_zxing_preview_scaling_strategy = 2;

    public static final int zxing_camera_preview_zxing_use_texture_view = 3;

    public static final int[] zxing_finder = {
            0x7f010002, 0x7f010004, 0x7f010007, 0x7f010008
    };

    public static final int zxing_finder_zxing_possible_result_points = 0;

    public static final int zxing_finder_zxing_result_view = 1;

    public static final int zxing_finder_zxing_viewfinder_laser = 2;

    public static final int zxing_finder_zxing_viewfinder_mask = 3;

    public static final int[] zxing_view = {
            0x7f010005
    };

    public static final int zxing_view_zxing_scanner_layout = 0;
  }
}
