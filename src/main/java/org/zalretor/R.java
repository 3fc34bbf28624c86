package org.zalretor;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int ic_launcher = 2131230842;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131689542;

        public static final int louis_ttd_AFR_ZA_G1 = 2131689709;
        public static final int louis_ttd_BG = 2131689710;
        public static final int louis_ttd_BH = 2131689711;
        public static final int louis_ttd_BO = 2131689712;
        public static final int louis_ttd_BOXES = 2131689713;
        public static final int louis_ttd_CA_G1 = 2131689714;
        public static final int louis_ttd_CHR_US_G1 = 2131689715;
        public static final int louis_ttd_CKB_G1 = 2131689716;
        public static final int louis_ttd_CS_G1 = 2131689717;
        public static final int louis_ttd_CY_CY_G2 = 2131689718;
        public static final int louis_ttd_DA_DK_G26 = 2131689719;
        public static final int louis_ttd_DA_DK_G28 = 2131689720;
        public static final int louis_ttd_DA_LT = 2131689721;
        public static final int louis_ttd_DE_CHESS = 2131689722;
        public static final int louis_ttd_DE_CH_G1 = 2131689723;
        public static final int louis_ttd_DE_CH_G2 = 2131689724;
        public static final int louis_ttd_DE_DE_COMP8 = 2131689725;
        public static final int louis_ttd_DE_DE_G1 = 2131689726;
        public static final int louis_ttd_DE_DE_G2 = 2131689727;
        public static final int louis_ttd_DRA = 2131689728;
        public static final int louis_ttd_EN_CA = 2131689729;
        public static final int louis_ttd_EN_CHESS = 2131689730;
        public static final int louis_ttd_EN_GB_COMP8 = 2131689731;
        public static final int louis_ttd_EN_GB_G2 = 2131689732;
        public static final int louis_ttd_EN_IN_G1 = 2131689733;
        public static final int louis_ttd_EN_UEB_G1 = 2131689734;
        public static final int louis_ttd_EN_UEB_G2 = 2131689735;
        public static final int louis_ttd_EN_US_COMP6 = 2131689736;
        public static final int louis_ttd_EN_US_COMP8 = 2131689737;
        public static final int louis_ttd_EN_US_COMPBRL = 2131689738;
        public static final int louis_ttd_EN_US_G1 = 2131689739;
        public static final int louis_ttd_EN_US_G2 = 2131689740;
        public static final int louis_ttd_EN_US_INTERLINE = 2131689741;
        public static final int louis_ttd_EN_US_MATHTEXT = 2131689742;
        public static final int louis_ttd_EO_G1 = 2131689743;
        public static final int louis_ttd_EO_G1_X_SYSTEM = 2131689744;
        public static final int louis_ttd_ES_G1 = 2131689745;
        public static final int louis_ttd_ET = 2131689746;
        public static final int louis_ttd_ETHIO_G1 = 2131689747;
        public static final int louis_ttd_FI1 = 2131689748;
        public static final int louis_ttd_FI2 = 2131689749;
        public static final int louis_ttd_FI_FI = 2131689750;
        public static final int louis_ttd_FI_FI_8DOT = 2131689751;
        public static final int louis_ttd_FR_2007 = 2131689752;
        public static final int louis_ttd_FR_BFU_G2 = 2131689753;
        public static final int louis_ttd_FR_CA_G2 = 2131689754;
        public static final int louis_ttd_FR_FR_G2 = 2131689755;
        public static final int louis_ttd_GA_G2 = 2131689756;
        public static final int louis_ttd_GD = 2131689757;
        public static final int louis_ttd_GON = 2131689758;
        public static final int louis_ttd_GR_BB = 2131689759;
        public static final int louis_ttd_HAW_US_G1 = 2131689760;
        public static final int louis_ttd_HE = 2131689761;
        public static final int louis_ttd_HI_IN_G1 = 2131689762;
        public static final int louis_ttd_HR = 2131689763;
        public static final int louis_ttd_HU_HU_COMP8 = 2131689764;
        public static final int louis_ttd_HU_HU_G1 = 2131689765;
        public static final int louis_ttd_HY = 2131689766;
        public static final int louis_ttd_IS = 2131689767;
        public static final int louis_ttd_IU_CA_G1 = 2131689768;
        public static final int louis_ttd_KOK = 2131689769;
        public static final int louis_ttd_KO_2006_G1 = 2131689770;
        public static final int louis_ttd_KO_2006_G2 = 2131689771;
        public static final int louis_ttd_KO_G1 = 2131689772;
        public static final int louis_ttd_KO_G2 = 2131689773;
        public static final int louis_ttd_KRU = 2131689774;
        public static final int louis_ttd_LT = 2131689775;
        public static final int louis_ttd_MAO_NZ_G1 = 2131689776;
        public static final int louis_ttd_MARBURG = 2131689777;
        public static final int louis_ttd_MARBURG_EDIT = 2131689778;
        public static final int louis_ttd_MT = 2131689779;
        public static final int louis_ttd_MUN = 2131689780;
        public static final int louis_ttd_MWR = 2131689781;
        public static final int louis_ttd_NE = 2131689782;
        public static final int louis_ttd_NEMETH = 2131689783;
        public static final int louis_ttd_NEMETH_EDIT = 2131689784;
        public static final int louis_ttd_NL_BE_G1 = 2131689785;
        public static final int louis_ttd_NL_NL_G1 = 2131689786;
        public static final int louis_ttd_NO_NO = 2131689787;
        public static final int louis_ttd_NO_NO_G1 = 2131689788;
        public static final int louis_ttd_NO_NO_G2 = 2131689789;
        public static final int louis_ttd_NO_NO_G3 = 2131689790;
        public static final int louis_ttd_NO_NO_GENERIC = 2131689791;
        public static final int louis_ttd_PI = 2131689792;
        public static final int louis_ttd_PL_PL_COMP8 = 2131689793;
        public static final int louis_ttd_PT_PT_COMP8 = 2131689794;
        public static final int louis_ttd_PT_PT_G2 = 2131689795;
        public static final int louis_ttd_RO = 2131689796;
        public static final int louis_ttd_RU = 2131689797;
        public static final int louis_ttd_RU_COMPBRL = 2131689798;
        public static final int louis_ttd_RU_LITBRL = 2131689799;
        public static final int louis_ttd_SE_SE = 2131689800;
        public static final int louis_ttd_SL_SI_COMP8 = 2131689801;
        public static final int louis_ttd_SOT_ZA_G1 = 2131689802;
        public static final int louis_ttd_SPACES = 2131689803;
        public static final int louis_ttd_SR_G1 = 2131689804;
        public static final int louis_ttd_SV_1989 = 2131689805;
        public static final int louis_ttd_SV_1996 = 2131689806;
        public static final int louis_ttd_TA = 2131689807;
        public static final int louis_ttd_TA_TA_G1 = 2131689808;
        public static final int louis_ttd_TR = 2131689809;
        public static final int louis_ttd_TSN_ZA_G1 = 2131689810;
        public static final int louis_ttd_UEBC_G2 = 2131689811;
        public static final int louis_ttd_UKMATHS = 2131689812;
        public static final int louis_ttd_UKMATHS_EDIT = 2131689813;
        public static final int louis_ttd_VI = 2131689814;
        public static final int louis_ttd_VI_G1 = 2131689815;
        public static final int louis_ttd_WISKUNDE = 2131689816;
        public static final int louis_ttd_ZH_HK = 2131689817;
        public static final int louis_ttd_ZH_TW = 2131689818;
    }
}
