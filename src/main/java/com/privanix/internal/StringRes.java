package com.privanix.internal;

/** Resource IDs. */
public final class StringRes {
    /**
     * Resource IDs for lowercase single letters; A to Z run consecutively.
     */
    public static final int RES_LOWER_A = 2131689499;
    public static final int RES_LOWER_B = 2131689500;
    public static final int RES_LOWER_C = 2131689501;
    public static final int RES_LOWER_D = 2131689502;
    public static final int RES_LOWER_E = 2131689503;
    public static final int RES_LOWER_F = 2131689504;
    public static final int RES_LOWER_G = 2131689505;
    public static final int RES_LOWER_H = 2131689506;
    public static final int RES_LOWER_I = 2131689507;
    public static final int RES_LOWER_J = 2131689508;
    public static final int RES_LOWER_K = 2131689509;
    public static final int RES_LOWER_L = 2131689510;
    public static final int RES_LOWER_M = 2131689511;
    public static final int RES_LOWER_N = 2131689512;
    public static final int RES_LOWER_O = 2131689513;
    public static final int RES_LOWER_P = 2131689514;
    public static final int RES_LOWER_Q = 2131689515;
    public static final int RES_LOWER_R = 2131689516;
    public static final int RES_LOWER_S = 2131689517;
    public static final int RES_LOWER_T = 2131689518;
    public static final int RES_LOWER_U = 2131689519;
    public static final int RES_LOWER_V = 2131689520;
    public static final int RES_LOWER_W = 2131689521;
    public static final int RES_LOWER_X = 2131689522;
    public static final int RES_LOWER_Y = 2131689523;
    public static final int RES_LOWER_Z = 2131689524;
    /**
     * Each letter with suffix 0 and 1 maps to a separate, non-contiguous ID; the IDs don't follow
     * a fixed offset from the plain letters.
     */
    public static final int RES_LOWER_A0 = 2131689612;
    public static final int RES_LOWER_A1 = 2131689802;
    public static final int RES_LOWER_B0 = 2131689613;
    public static final int RES_LOWER_B1 = 2131689803;
    public static final int RES_LOWER_C0 = 2131689614;
    public static final int RES_LOWER_C1 = 2131689804;
    public static final int RES_LOWER_D0 = 2131689615;
    public static final int RES_LOWER_D1 = 2131689805;
    public static final int RES_LOWER_E0 = 2131689616;
    public static final int RES_LOWER_E1 = 2131689806;
    public static final int RES_LOWER_F0 = 2131689617;
    public static final int RES_LOWER_F1 = 2131689807;
    public static final int RES_LOWER_G0 = 2131689632;
    public static final int RES_LOWER_G1 = 2131689808;
    public static final int RES_LOWER_H0 = 2131689634;
    public static final int RES_LOWER_H1 = 2131689809;
    public static final int RES_LOWER_I0 = 2131689642;
    public static final int RES_LOWER_I1 = 2131689810;
    public static final int RES_LOWER_J0 = 2131689643;
    public static final int RES_LOWER_J1 = 2131689811;
    public static final int RES_LOWER_K0 = 2131689644;
    public static final int RES_LOWER_K1 = 2131689812;
    public static final int RES_LOWER_L0 = 2131689645;
    public static final int RES_LOWER_L1 = 2131689813;
    public static final int RES_LOWER_M0 = 2131689648;
    public static final int RES_LOWER_M1 = 2131689814;
    public static final int RES_LOWER_N0 = 2131689649;
    public static final int RES_LOWER_N1 = 2131689815;
    public static final int RES_LOWER_O0 = 2131689650;
    public static final int RES_LOWER_O1 = 2131689817;
    public static final int RES_LOWER_P0 = 2131689651;
    public static final int RES_LOWER_P1 = 2131689830;
    public static final int RES_LOWER_Q0 = 2131689653;
    public static final int RES_LOWER_Q1 = 2131689831;
    public static final int RES_LOWER_R0 = 2131689685;
    public static final int RES_LOWER_R1 = 2131689832;
    public static final int RES_LOWER_S0 = 2131689688;
    public static final int RES_LOWER_S1 = 2131689834;
    public static final int RES_LOWER_T0 = 2131689689;
    public static final int RES_LOWER_T1 = 2131689835;
    public static final int RES_LOWER_U0 = 2131689694;
    public static final int RES_LOWER_U1 = 2131689836;
    public static final int RES_LOWER_V0 = 2131689695;
    public static final int RES_LOWER_V1 = 2131689838;
    public static final int RES_LOWER_W0 = 2131689699;
    public static final int RES_LOWER_W1 = 2131689839;
    public static final int RES_LOWER_X0 = 2131689744;
    public static final int RES_LOWER_X1 = 2131689840;
    public static final int RES_LOWER_Y0 = 2131689745;
    public static final int RES_LOWER_Y1 = 2131689841;
    public static final int RES_LOWER_Z0 = 2131689746;
    public static final int RES_LOWER_Z1 = 2131689842;
    /**
     * Uppercase IDs are not contiguous (for example H skips two values after G), so none may be
     * computed by adding an offset to RES_UPPER_A.
     */
    public static final int RES_UPPER_A = 2131689525;
    public static final int RES_UPPER_B = 2131689526;
    public static final int RES_UPPER_C = 2131689527;
    public static final int RES_UPPER_D = 2131689528;
    public static final int RES_UPPER_E = 2131689529;
    public static final int RES_UPPER_F = 2131689530;
    public static final int RES_UPPER_G = 2131689531;
    public static final int RES_UPPER_H = 2131689534;
    public static final int RES_UPPER_I = 2131689535;
    public static final int RES_UPPER_J = 2131689536;
    public static final int RES_UPPER_K = 2131689537;
    public static final int RES_UPPER_L = 2131689538;
    public static final int RES_UPPER_M = 2131689540;
    public static final int RES_UPPER_N = 2131689544;
    public static final int RES_UPPER_O = 2131689546;
    public static final int RES_UPPER_P = 2131689554;
    public static final int RES_UPPER_Q = 2131689601;
    public static final int RES_UPPER_R = 2131689602;
    public static final int RES_UPPER_S = 2131689603;
    public static final int RES_UPPER_T = 2131689604;
    public static final int RES_UPPER_U = 2131689605;
    public static final int RES_UPPER_V = 2131689606;
    public static final int RES_UPPER_W = 2131689607;
    public static final int RES_UPPER_X = 2131689609;
    public static final int RES_UPPER_Y = 2131689610;
    public static final int RES_UPPER_Z = 2131689611;
    /**
     * Only suffix 0 exists for uppercase letters.
     */
    public static final int RES_UPPER_A0 = 2131689747;
    public static final int RES_UPPER_B0 = 2131689749;
    public static final int RES_UPPER_C0 = 2131689751;
    public static final int RES_UPPER_D0 = 2131689752;
    public static final int RES_UPPER_E0 = 2131689753;
    public static final int RES_UPPER_F0 = 2131689754;
    public static final int RES_UPPER_G0 = 2131689755;
    public static final int RES_UPPER_H0 = 2131689758;
    public static final int RES_UPPER_I0 = 2131689759;
    public static final int RES_UPPER_J0 = 2131689760;
    public static final int RES_UPPER_K0 = 2131689780;
    public static final int RES_UPPER_L0 = 2131689781;
    public static final int RES_UPPER_M0 = 2131689784;
    public static final int RES_UPPER_N0 = 2131689785;
    public static final int RES_UPPER_O0 = 2131689786;
    public static final int RES_UPPER_P0 = 2131689789;
    public static final int RES_UPPER_Q0 = 2131689790;
    public static final int RES_UPPER_R0 = 2131689791;
    public static final int RES_UPPER_S0 = 2131689792;
    public static final int RES_UPPER_T0 = 2131689794;
    public static final int RES_UPPER_U0 = 2131689795;
    public static final int RES_UPPER_V0 = 2131689797;
    public static final int RES_UPPER_W0 = 2131689798;
    public static final int RES_UPPER_X0 = 2131689799;
    public static final int RES_UPPER_Y0 = 2131689800;
    public static final int RES_UPPER_Z0 = 2131689801;
}
