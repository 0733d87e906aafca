/*
 * Rebuilds a fixed 1237-byte array at run time from a chain of digest checks instead of holding it
 * as a literal. The builder fills the array strictly from index 0 upward. At each index it writes
 * candidate values in rising order and asks the digest helper for the first 32 bits of SHA-1 over
 * the whole array, and it stops at the value whose result equals that index's target constant.
 * Because every check hashes all 1237 bytes, each target depends on every earlier byte and on the
 * zeros still beyond the current index, so both the order of the steps and the array length are
 * part of the data. A few indexes get a literal byte with no search, and all state lives in a
 * local array, so separate calls share nothing.
 */
package cn.brivarix.live.faceunity;

import java.security.MessageDigest;

/**
 * Holds two static methods and no fields, so there is no instance state to set up; callers use A()
 * for the bytes and sha1_32 for a 32-bit digest prefix.
 */
public class authpack {
    // Rebuilds the auth data byte by byte: each position keeps the candidate whose
    // running SHA-1 prefix of the whole buffer matches the expected value.
    public static byte[] A() {
        // All 1237 bytes start at zero and stay zero until their own step writes them. Every
        // digest check reads the full length, so the trailing zeros are part of what each target
        // was computed over. Changing the length by even one byte would change every intermediate
        // digest, and no loop would find its match.
        byte[] result = new byte[1237];
        // The char literals 'Z' and '`' are the ints 90 and 96, so index 0 tries six values, 90
        // through 95. Every one fits in a byte without wrapping.
        for (int b = 'Z'; b < '`'; ++b) {
            // The candidate is stored before the check, so when the match is found the byte
            // already holds it and nothing further has to be written.
            result[0] = (byte) b;
            // The comparison is on a signed int. sha1_32 packs the leading digest bytes
            // big-endian, so a digest whose first byte is 0x80 or more yields a negative value,
            // which is why so many of the targets below are negative.
            if (authpack.sha1_32(result) == 574367914) {
                // Setting b to 96, the upper bound, ends the loop without a break: the ++ makes it
                // 97 and b < 96 fails. If no candidate matches, the loop simply runs out, index 0
                // keeps 95, the last value tried, and nothing signals the miss.
                b = '`';
            }
        }
        // '<' and 'D' are 60 and 68, so index 1 tries eight values, 60 through 67. Index 0 is
        // already fixed, so this digest covers the matched first byte, the candidate and 1235
        // zeros. If index 0 had fallen through to its last value, this target would almost surely
        // be missed as well.
        for (int i = '<'; i < 'D'; ++i) {
            result[1] = (byte) i;
            if (authpack.sha1_32(result) == -180677739) {
                // i becomes 68 and the ++ takes it to 69, so the test i < 68 stops the loop with
                // index 1 holding the matching value.
                i = 'D';
            }
        }
        // From here on the bounds are plain ints. -101 to -86 gives 16 candidates, all negative,
        // so the stored byte read as unsigned lies between 155 and 170.
        for (int i = -101; i < -85; ++i) {
            // (byte) i is exact for every loop in this method, because each candidate lies between
            // -128 and 127 and no value wraps.
            result[2] = (byte) i;
            if (authpack.sha1_32(result) == -1930984360) {
                i = -85;
            }
        }
        // Index 3 searches 20 to 35, sixteen values. Only this window is scanned; if the expected
        // byte lay outside it, the loop would end on 35 and every later target would stop
        // matching, since each later digest covers this byte.
        for (int i = 20; i < 36; ++i) {
            result[3] = (byte) i;
            if (authpack.sha1_32(result) == 1084632426) {
                // i = 36 is one past the window. The ++ then makes it 37, so i < 36 is false and
                // the matched value stays in index 3.
                i = 36;
            }
        }
        // Twenty-three candidates, -30 through -8; the bound -7 itself is never tried. On a miss
        // index 4 keeps -8.
        for (int i = -30; i < -7; ++i) {
            result[4] = (byte) i;
            if (authpack.sha1_32(result) == -201560769) {
                i = -7;
            }
        }
        // -108 to -93 is sixteen values, which read as unsigned bytes are 148 to 163.
        for (int i = -108; i < -92; ++i) {
            result[5] = (byte) i;
            if (authpack.sha1_32(result) == 1472495826) {
                i = -92;
            }
        }
        // Nine values starting at -74. Since candidates rise by one and the loop stops at the
        // first match, any later value in the window is never written.
        for (int i = -74; i < -65; ++i) {
            result[6] = (byte) i;
            if (authpack.sha1_32(result) == -1156070660) {
                i = -65;
            }
        }
        // Only three candidates, -59, -58 and -57. On a match i is set to -56 and the increment
        // leaves it at -55, ending the loop.
        for (int i = -59; i < -56; ++i) {
            result[7] = (byte) i;
            if (authpack.sha1_32(result) == -1384314117) {
                i = -56;
            }
        }
        // The bound 124 limits index 8 to fifteen candidates, 109 to 123, so at most fifteen
        // digests of the full 1237-byte buffer are computed for this position.
        for (int i = 109; i < 124; ++i) {
            result[8] = (byte) i;
            if (authpack.sha1_32(result) == 367991023) {
                i = 124;
            }
        }
        // Fourteen values, -79 to -66; a miss leaves -66 behind.
        for (int i = -79; i < -65; ++i) {
            result[9] = (byte) i;
            if (authpack.sha1_32(result) == 1144645728) {
                i = -65;
            }
        }
        // Starts at the lowest byte value, -128, which is unsigned 128; the window covers 17
        // values up to -112.
        for (int i = -128; i < -111; ++i) {
            result[10] = (byte) i;
            if (authpack.sha1_32(result) == -1674890174) {
                i = -111;
            }
        }
        // Index 11 also starts at -128 and runs to -118, eleven values. The windows of
        // neighbouring indexes may overlap, because each index is checked alone against its own
        // target.
        for (int i = -128; i < -117; ++i) {
            result[11] = (byte) i;
            if (authpack.sha1_32(result) == -1599904863) {
                i = -117;
            }
        }
        // Twenty-two candidates, -91 through -70; on a match i jumps to -69, one past the last
        // candidate.
        for (int i = -91; i < -69; ++i) {
            result[12] = (byte) i;
            if (authpack.sha1_32(result) == 831307943) {
                i = -69;
            }
        }
        // Twenty values from -101 to -82. Each attempt rehashes all 1237 bytes, so the cost of
        // this step grows with the window, not with the index.
        for (int i = -101; i < -81; ++i) {
            result[13] = (byte) i;
            if (authpack.sha1_32(result) == -1366146201) {
                i = -81;
            }
        }
        // Ten candidates, -47 to -38, all unsigned 209 to 218.
        for (int i = -47; i < -37; ++i) {
            result[14] = (byte) i;
            if (authpack.sha1_32(result) == -48151656) {
                i = -37;
            }
        }
        // The bound -1 is excluded, so index 15 tries -14 to -2, thirteen values, and never -1 or
        // 0.
        for (int i = -14; i < -1; ++i) {
            result[15] = (byte) i;
            if (authpack.sha1_32(result) == 1171123060) {
                i = -1;
            }
        }
        // A 24-value window, 94 to 117. If no value matches, 117 remains and the later digests are
        // taken over that wrong byte.
        for (int i = 94; i < 118; ++i) {
            result[16] = (byte) i;
            if (authpack.sha1_32(result) == 99537182) {
                i = 118;
            }
        }
        // Fifteen values, 24 to 38; on a match i becomes 39 and the ++ ends the loop at 40.
        for (int i = 24; i < 39; ++i) {
            result[17] = (byte) i;
            if (authpack.sha1_32(result) == -596057939) {
                i = 39;
            }
        }
        // Index 18 scans 27 values, 98 to 124, one of the wider windows near the start.
        for (int i = 98; i < 125; ++i) {
            result[18] = (byte) i;
            if (authpack.sha1_32(result) == 71050887) {
                i = 125;
            }
        }
        // Sixteen candidates, 90 to 105.
        for (int i = 90; i < 106; ++i) {
            result[19] = (byte) i;
            if (authpack.sha1_32(result) == -961928904) {
                i = 106;
            }
        }
        // Sixteen candidates again, 96 to 111; the bound 112 is assigned on a match.
        for (int i = 96; i < 112; ++i) {
            result[20] = (byte) i;
            if (authpack.sha1_32(result) == -792266275) {
                i = 112;
            }
        }
        // A two-value window: 17 is tried first, and if its digest differs the byte becomes 18.
        // Should 18 also miss, index 21 still keeps 18.
        for (int i = 17; i < 19; ++i) {
            result[21] = (byte) i;
            if (authpack.sha1_32(result) == 421155192) {
                i = 19;
            }
        }
        // Twenty-two values, -115 to -94, unsigned 141 to 162.
        for (int i = -115; i < -93; ++i) {
            result[22] = (byte) i;
            if (authpack.sha1_32(result) == -295439759) {
                i = -93;
            }
        }
        // Sixteen values, -104 to -89.
        for (int i = -104; i < -88; ++i) {
            result[23] = (byte) i;
            if (authpack.sha1_32(result) == -1327051890) {
                i = -88;
            }
        }
        // Twenty-six values, -79 to -54; on a miss -54 stays.
        for (int i = -79; i < -53; ++i) {
            result[24] = (byte) i;
            if (authpack.sha1_32(result) == -801808635) {
                i = -53;
            }
        }
        // Twenty-three candidates, 62 to 84.
        for (int i = 62; i < 85; ++i) {
            result[25] = (byte) i;
            if (authpack.sha1_32(result) == -2023511815) {
                i = 85;
            }
        }
        // This window, -28 to 0, includes 0. Writing 0 leaves the buffer exactly as it was after
        // index 25 matched, so its digest equals index 25's target; since that target differs from
        // this one, 0 cannot be the answer here whenever index 25 matched.
        for (int i = -28; i < 1; ++i) {
            result[26] = (byte) i;
            if (authpack.sha1_32(result) == -56400636) {
                // i = 1 ends the loop. Because the bound is 1, 0 is the last candidate, so a
                // complete miss leaves index 26 at 0, exactly as if it had never been written.
                i = 1;
            }
        }
        // Seventeen values, -54 to -38.
        for (int i = -54; i < -37; ++i) {
            result[27] = (byte) i;
            if (authpack.sha1_32(result) == -77731970) {
                i = -37;
            }
        }
        // Ten values, 4 to 13, all small positive bytes.
        for (int i = 4; i < 14; ++i) {
            result[28] = (byte) i;
            if (authpack.sha1_32(result) == -529835098) {
                i = 14;
            }
        }
        // Sixteen values, -49 to -34.
        for (int i = -49; i < -33; ++i) {
            result[29] = (byte) i;
            if (authpack.sha1_32(result) == 339487407) {
                i = -33;
            }
        }
        // Twenty-two values, 21 to 42.
        for (int i = 21; i < 43; ++i) {
            result[30] = (byte) i;
            if (authpack.sha1_32(result) == 1184812208) {
                i = 43;
            }
        }
        // Twenty-seven candidates, -91 to -65; the match sets i to -64.
        for (int i = -91; i < -64; ++i) {
            result[31] = (byte) i;
            if (authpack.sha1_32(result) == 1738656926) {
                i = -64;
            }
        }
        // Reaches 127, the top of the byte range. The bound 128 is an int, so i < 128 can end the
        // loop without the cast ever seeing 128.
        for (int i = 104; i < 128; ++i) {
            result[32] = (byte) i;
            if (authpack.sha1_32(result) == -1447274318) {
                // i = 128 is past the window; after ++ it is 129 and is never cast, so no wrap to
                // -128 occurs.
                i = 128;
            }
        }
        // Nine values, -77 to -69.
        for (int i = -77; i < -68; ++i) {
            result[33] = (byte) i;
            if (authpack.sha1_32(result) == -2061360364) {
                i = -68;
            }
        }
        // Seven values, 106 to 112.
        for (int i = 106; i < 113; ++i) {
            result[34] = (byte) i;
            if (authpack.sha1_32(result) == 1243988998) {
                i = 113;
            }
        }
        // Twenty-eight candidates, 73 to 100.
        for (int i = 73; i < 101; ++i) {
            result[35] = (byte) i;
            if (authpack.sha1_32(result) == 1002784143) {
                i = 101;
            }
        }
        // Five values, -38 to -34; a miss leaves -34.
        for (int i = -38; i < -33; ++i) {
            result[36] = (byte) i;
            if (authpack.sha1_32(result) == -315864580) {
                i = -33;
            }
        }
        // Twenty values, 12 to 31.
        for (int i = 12; i < 32; ++i) {
            result[37] = (byte) i;
            if (authpack.sha1_32(result) == 168218298) {
                i = 32;
            }
        }
        // The window -19 to 1 contains 0, but 0 reproduces index 37's target, which differs from
        // this one, so with index 37 matched the answer is one of the other twenty values. A miss
        // leaves 1, the last candidate.
        for (int i = -19; i < 2; ++i) {
            result[38] = (byte) i;
            if (authpack.sha1_32(result) == 1890699020) {
                i = 2;
            }
        }
        // Nine values, 106 to 114.
        for (int i = 106; i < 115; ++i) {
            result[39] = (byte) i;
            if (authpack.sha1_32(result) == -216639362) {
                i = 115;
            }
        }
        // Twenty-two candidates, -96 to -75.
        for (int i = -96; i < -74; ++i) {
            result[40] = (byte) i;
            if (authpack.sha1_32(result) == 2097809354) {
                i = -74;
            }
        }
        // Index 41 is not searched: the value 107 is written directly, with no digest comparison
        // to confirm it.
        result[41] = (byte) 107;
        authpack.sha1_32(result);
        // Index 42's digest covers the literal 107 at index 41, so that literal has to stay in
        // place, and be written before this loop, for the target to be reachable. The window is
        // -19 to 6, twenty-six values.
        for (int i = -19; i < 7; ++i) {
            result[42] = (byte) i;
            if (authpack.sha1_32(result) == 1571959315) {
                i = 7;
            }
        }
        // Twenty-three values, 105 to 127.
        for (int i = 105; i < 128; ++i) {
            result[43] = (byte) i;
            if (authpack.sha1_32(result) == -1016778897) {
                i = 128;
            }
        }
        // Fourteen values, -64 to -51.
        for (int i = -64; i < -50; ++i) {
            result[44] = (byte) i;
            if (authpack.sha1_32(result) == -875430680) {
                i = -50;
            }
        }
        // Twenty-five values, 103 to 127; the exit value 128 is never cast.
        for (int i = 103; i < 128; ++i) {
            result[45] = (byte) i;
            if (authpack.sha1_32(result) == -2021271089) {
                i = 128;
            }
        }
        // Fourteen values, 34 to 47.
        for (int i = 34; i < 48; ++i) {
            result[46] = (byte) i;
            if (authpack.sha1_32(result) == 361242322) {
                i = 48;
            }
        }
        // Nine values, 100 to 108.
        for (int i = 100; i < 109; ++i) {
            result[47] = (byte) i;
            if (authpack.sha1_32(result) == 1982806088) {
                i = 109;
            }
        }
        // Ten values, -43 to -34.
        for (int i = -43; i < -33; ++i) {
            result[48] = (byte) i;
            if (authpack.sha1_32(result) == -232859619) {
                i = -33;
            }
        }
        // Seven values at the bottom of the byte range, -128 to -122, unsigned 128 to 134.
        for (int i = -128; i < -121; ++i) {
            result[49] = (byte) i;
            if (authpack.sha1_32(result) == -838993018) {
                i = -121;
            }
        }
        // Five candidates, -120 to -116.
        for (int i = -120; i < -115; ++i) {
            result[50] = (byte) i;
            if (authpack.sha1_32(result) == -320151519) {
                i = -115;
            }
        }
        // Eleven values, 18 to 28.
        for (int i = 18; i < 29; ++i) {
            result[51] = (byte) i;
            if (authpack.sha1_32(result) == 186957790) {
                i = 29;
            }
        }
        // Twenty-one values, 107 to 127.
        for (int i = 107; i < 128; ++i) {
            result[52] = (byte) i;
            if (authpack.sha1_32(result) == 2146923449) {
                i = 128;
            }
        }
        // Twelve values, 76 to 87.
        for (int i = 76; i < 88; ++i) {
            result[53] = (byte) i;
            if (authpack.sha1_32(result) == -42623637) {
                i = 88;
            }
        }
        // Seven values, 89 to 95.
        for (int i = 89; i < 96; ++i) {
            result[54] = (byte) i;
            if (authpack.sha1_32(result) == -2070798039) {
                i = 96;
            }
        }
        // Eleven values, -39 to -29.
        for (int i = -39; i < -28; ++i) {
            result[55] = (byte) i;
            if (authpack.sha1_32(result) == -1160404533) {
                i = -28;
            }
        }
        // Fourteen values, 97 to 110.
        for (int i = 97; i < 111; ++i) {
            result[56] = (byte) i;
            if (authpack.sha1_32(result) == -740709276) {
                i = 111;
            }
        }
        // Sixteen values, -102 to -87.
        for (int i = -102; i < -86; ++i) {
            result[57] = (byte) i;
            if (authpack.sha1_32(result) == -1375901965) {
                i = -86;
            }
        }
        // Seventeen values, 94 to 110; the last before index 59's literal.
        for (int i = 94; i < 111; ++i) {
            result[58] = (byte) i;
            if (authpack.sha1_32(result) == 1942209886) {
                i = 111;
            }
        }
        // Index 59 is fixed at 127, the largest byte value, so the cast keeps it unchanged.
        result[59] = (byte) 127;
        authpack.sha1_32(result);
        // The first search after index 59's literal: its digest includes that 127, so the literal
        // and this loop must stay in this order. Twenty-three values, -68 to -46.
        for (int i = -68; i < -45; ++i) {
            result[60] = (byte) i;
            if (authpack.sha1_32(result) == -292407059) {
                i = -45;
            }
        }
        // Nine values, 1 to 9; the range starts above 0, so 0 is never tried.
        for (int i = 1; i < 10; ++i) {
            result[61] = (byte) i;
            if (authpack.sha1_32(result) == -247242636) {
                i = 10;
            }
        }
        // Nineteen values, -91 to -73.
        for (int i = -91; i < -72; ++i) {
            result[62] = (byte) i;
            if (authpack.sha1_32(result) == -1399359615) {
                i = -72;
            }
        }
        // Twenty-six values, -78 to -53.
        for (int i = -78; i < -52; ++i) {
            result[63] = (byte) i;
            if (authpack.sha1_32(result) == -201019951) {
                i = -52;
            }
        }
        // Eighteen values, 22 to 39.
        for (int i = 22; i < 40; ++i) {
            result[64] = (byte) i;
            if (authpack.sha1_32(result) == -700528816) {
                i = 40;
            }
        }
        // Twenty-five candidates, 48 to 72.
        for (int i = 48; i < 73; ++i) {
            result[65] = (byte) i;
            if (authpack.sha1_32(result) == 1279269481) {
                i = 73;
            }
        }
        // Fifteen values, 25 to 39.
        for (int i = 25; i < 40; ++i) {
            result[66] = (byte) i;
            if (authpack.sha1_32(result) == -812752245) {
                i = 40;
            }
        }
        // Twenty-six values, 97 to 122.
        for (int i = 97; i < 123; ++i) {
            result[67] = (byte) i;
            if (authpack.sha1_32(result) == 2005858777) {
                i = 123;
            }
        }
        // Twenty-one values, -94 to -74.
        for (int i = -94; i < -73; ++i) {
            result[68] = (byte) i;
            if (authpack.sha1_32(result) == 1284455777) {
                i = -73;
            }
        }
        // Eleven values, 10 to 20.
        for (int i = 10; i < 21; ++i) {
            result[69] = (byte) i;
            if (authpack.sha1_32(result) == -967037424) {
                i = 21;
            }
        }
        // Twenty-five candidates, -105 to -81.
        for (int i = -105; i < -80; ++i) {
            result[70] = (byte) i;
            if (authpack.sha1_32(result) == 253039200) {
                i = -80;
            }
        }
        // Twelve values, -55 to -44.
        for (int i = -55; i < -43; ++i) {
            result[71] = (byte) i;
            if (authpack.sha1_32(result) == -1764964814) {
                i = -43;
            }
        }
        // Thirteen values, 99 to 111.
        for (int i = 99; i < 112; ++i) {
            result[72] = (byte) i;
            if (authpack.sha1_32(result) == 147947442) {
                i = 112;
            }
        }
        // Seven values, -112 to -106.
        for (int i = -112; i < -105; ++i) {
            result[73] = (byte) i;
            if (authpack.sha1_32(result) == 1339119939) {
                i = -105;
            }
        }
        // Twenty-six values, 17 to 42.
        for (int i = 17; i < 43; ++i) {
            result[74] = (byte) i;
            if (authpack.sha1_32(result) == 613641811) {
                i = 43;
            }
        }
        // Twenty values from -128 to -109.
        for (int i = -128; i < -108; ++i) {
            result[75] = (byte) i;
            if (authpack.sha1_32(result) == -1074472314) {
                i = -108;
            }
        }
        // Fifteen values, -34 to -20.
        for (int i = -34; i < -19; ++i) {
            result[76] = (byte) i;
            if (authpack.sha1_32(result) == 1542908572) {
                i = -19;
            }
        }
        // Twenty-four values, -56 to -33.
        for (int i = -56; i < -32; ++i) {
            result[77] = (byte) i;
            if (authpack.sha1_32(result) == 2134462674) {
                i = -32;
            }
        }
        // Nineteen values, 109 to 127.
        for (int i = 109; i < 128; ++i) {
            result[78] = (byte) i;
            if (authpack.sha1_32(result) == -2055111061) {
                i = 128;
            }
        }
        // Fifteen values, -28 to -14.
        for (int i = -28; i < -13; ++i) {
            result[79] = (byte) i;
            if (authpack.sha1_32(result) == 755779601) {
                i = -13;
            }
        }
        // Ten values, 74 to 83.
        for (int i = 74; i < 84; ++i) {
            result[80] = (byte) i;
            if (authpack.sha1_32(result) == 996239082) {
                i = 84;
            }
        }
        // The window -4 to 12 includes 0, which would reproduce index 80's target rather than this
        // one; with index 80 matched, one of the other sixteen values has to match instead.
        for (int i = -4; i < 13; ++i) {
            result[81] = (byte) i;
            if (authpack.sha1_32(result) == 40453805) {
                i = 13;
            }
        }
        // Thirteen values, 113 to 125.
        for (int i = 113; i < 126; ++i) {
            result[82] = (byte) i;
            if (authpack.sha1_32(result) == -1260339194) {
                i = 126;
            }
        }
        // Fifteen values, -66 to -52.
        for (int i = -66; i < -51; ++i) {
            result[83] = (byte) i;
            if (authpack.sha1_32(result) == -1582732901) {
                i = -51;
            }
        }
        // Sixteen values, 105 to 120.
        for (int i = 105; i < 121; ++i) {
            result[84] = (byte) i;
            if (authpack.sha1_32(result) == 1708385879) {
                i = 121;
            }
        }
        // Twenty-four values, -43 to -20.
        for (int i = -43; i < -19; ++i) {
            result[85] = (byte) i;
            if (authpack.sha1_32(result) == 1660225094) {
                i = -19;
            }
        }
        // Twenty-three values, 100 to 122.
        for (int i = 100; i < 123; ++i) {
            result[86] = (byte) i;
            if (authpack.sha1_32(result) == 75880422) {
                i = 123;
            }
        }
        // Nineteen values, -96 to -78.
        for (int i = -96; i < -77; ++i) {
            result[87] = (byte) i;
            if (authpack.sha1_32(result) == -390670506) {
                i = -77;
            }
        }
        // Twenty-nine candidates, -44 to -16.
        for (int i = -44; i < -15; ++i) {
            result[88] = (byte) i;
            if (authpack.sha1_32(result) == 155657755) {
                i = -15;
            }
        }
        for (int i = -82; i < -65; ++i) {
            result[89] = (byte) i;
            if (authpack.sha1_32(result) == 555834928) {
                i = -65;
            }
        }
        // Eight values, -68 to -61.
        for (int i = -68; i < -60; ++i) {
            result[90] = (byte) i;
            if (authpack.sha1_32(result) == -535643947) {
                i = -60;
            }
        }
        for (int i = -72; i < -58; ++i) {
            result[91] = (byte) i;
            if (authpack.sha1_32(result) == -1419648086) {
                i = -58;
            }
        }
        // Sixteen values, 19 to 34.
        for (int i = 19; i < 35; ++i) {
            result[92] = (byte) i;
            if (authpack.sha1_32(result) == 408908162) {
                i = 35;
            }
        }
        // The window -6 to 0 ends on 0. Since 0 would only repeat index 92's target, a match must
        // come from -6 to -1; a miss leaves 0, the same as the initial byte.
        for (int i = -6; i < 1; ++i) {
            result[93] = (byte) i;
            if (authpack.sha1_32(result) == -1710778514) {
                i = 1;
            }
        }
        // Eleven values, 42 to 52.
        for (int i = 42; i < 53; ++i) {
            result[94] = (byte) i;
            if (authpack.sha1_32(result) == 1251487012) {
                i = 53;
            }
        }
        for (int i = 57; i < 73; ++i) {
            result[95] = (byte) i;
            if (authpack.sha1_32(result) == 1368137390) {
                i = 73;
            }
        }
        // Twenty-three values, 5 to 27.
        for (int i = 5; i < 28; ++i) {
            result[96] = (byte) i;
            if (authpack.sha1_32(result) == -1880695352) {
                i = 28;
            }
        }
        // Eight values, 97 to 104.
        for (int i = 97; i < 105; ++i) {
            result[97] = (byte) i;
            if (authpack.sha1_32(result) == -2005762960) {
                i = 105;
            }
        }
        for (int i = 71; i < 87; ++i) {
            result[98] = (byte) i;
            if (authpack.sha1_32(result) == -430456529) {
                i = 87;
            }
        }
        // Five values, -84 to -80.
        for (int i = -84; i < -79; ++i) {
            result[99] = (byte) i;
            if (authpack.sha1_32(result) == -996708413) {
                i = -79;
            }
        }
        for (int i = -79; i < -64; ++i) {
            result[100] = (byte) i;
            if (authpack.sha1_32(result) == 1408918830) {
                i = -64;
            }
        }
        // Twelve values, 113 to 124.
        for (int i = 113; i < 125; ++i) {
            result[101] = (byte) i;
            if (authpack.sha1_32(result) == 719053607) {
                i = 125;
            }
        }
        for (int i = -86; i < -75; ++i) {
            result[102] = (byte) i;
            if (authpack.sha1_32(result) == -2104486994) {
                i = -75;
            }
        }
        for (int i = -70; i < -49; ++i) {
            result[103] = (byte) i;
            if (authpack.sha1_32(result) == 1721578440) {
                i = -49;
            }
        }
        // Five candidates, -85 to -81.
        for (int i = -85; i < -80; ++i) {
            result[104] = (byte) i;
            if (authpack.sha1_32(result) == 1209531194) {
                i = -80;
            }
        }
        for (int i = -27; i < -15; ++i) {
            result[105] = (byte) i;
            if (authpack.sha1_32(result) == 1289829680) {
                i = -15;
            }
        }
        // Nine values, 49 to 57.
        for (int i = 49; i < 58; ++i) {
            result[106] = (byte) i;
            if (authpack.sha1_32(result) == 369343350) {
                i = 58;
            }
        }
        for (int i = -104; i < -89; ++i) {
            result[107] = (byte) i;
            if (authpack.sha1_32(result) == -1985985654) {
                i = -89;
            }
        }
        for (int i = -123; i < -103; ++i) {
            result[108] = (byte) i;
            if (authpack.sha1_32(result) == 1976464609) {
                i = -103;
            }
        }
        // Eight values, 54 to 61.
        for (int i = 54; i < 62; ++i) {
            result[109] = (byte) i;
            if (authpack.sha1_32(result) == -947930606) {
                i = 62;
            }
        }
        // Six values, -96 to -91.
        for (int i = -96; i < -90; ++i) {
            result[110] = (byte) i;
            if (authpack.sha1_32(result) == -1855427836) {
                i = -90;
            }
        }
        for (int i = -71; i < -51; ++i) {
            result[111] = (byte) i;
            if (authpack.sha1_32(result) == 1445795558) {
                i = -51;
            }
        }
        for (int i = -37; i < -25; ++i) {
            result[112] = (byte) i;
            if (authpack.sha1_32(result) == 325046510) {
                i = -25;
            }
        }
        for (int i = 73; i < 91; ++i) {
            result[113] = (byte) i;
            if (authpack.sha1_32(result) == -366846061) {
                i = 91;
            }
        }
        for (int i = -102; i < -81; ++i) {
            result[114] = (byte) i;
            if (authpack.sha1_32(result) == -1873144964) {
                i = -81;
            }
        }
        // Twenty-nine values, 29 to 57.
        for (int i = 29; i < 58; ++i) {
            result[115] = (byte) i;
            if (authpack.sha1_32(result) == 1560913456) {
                i = 58;
            }
        }
        for (int i = -42; i < -31; ++i) {
            result[116] = (byte) i;
            if (authpack.sha1_32(result) == -1713408581) {
                i = -31;
            }
        }
        // Fifteen values, -128 to -114.
        for (int i = -128; i < -113; ++i) {
            result[117] = (byte) i;
            if (authpack.sha1_32(result) == -383422519) {
                i = -113;
            }
        }
        // Eight values, -12 to -5.
        for (int i = -12; i < -4; ++i) {
            result[118] = (byte) i;
            if (authpack.sha1_32(result) == 192838861) {
                i = -4;
            }
        }
        for (int i = 37; i < 59; ++i) {
            result[119] = (byte) i;
            if (authpack.sha1_32(result) == 2017247513) {
                i = 59;
            }
        }
        for (int i = 52; i < 69; ++i) {
            result[120] = (byte) i;
            if (authpack.sha1_32(result) == -379658459) {
                i = 69;
            }
        }
        for (int i = -30; i < -19; ++i) {
            result[121] = (byte) i;
            if (authpack.sha1_32(result) == -1676997310) {
                i = -19;
            }
        }
        for (int i = -16; i < -5; ++i) {
            result[122] = (byte) i;
            if (authpack.sha1_32(result) == 2103429438) {
                i = -5;
            }
        }
        for (int i = 91; i < 114; ++i) {
            result[123] = (byte) i;
            if (authpack.sha1_32(result) == 19155564) {
                i = 114;
            }
        }
        // Seven values, 114 to 120.
        for (int i = 114; i < 121; ++i) {
            result[124] = (byte) i;
            if (authpack.sha1_32(result) == -834678066) {
                i = 121;
            }
        }
        for (int i = 99; i < 109; ++i) {
            result[125] = (byte) i;
            if (authpack.sha1_32(result) == -332976141) {
                i = 109;
            }
        }
        // Twenty-eight candidates, 59 to 86.
        for (int i = 59; i < 87; ++i) {
            result[126] = (byte) i;
            if (authpack.sha1_32(result) == 446771306) {
                i = 87;
            }
        }
        for (int i = 5; i < 28; ++i) {
            result[127] = (byte) i;
            if (authpack.sha1_32(result) == 1608125518) {
                i = 28;
            }
        }
        for (int i = 36; i < 56; ++i) {
            result[128] = (byte) i;
            if (authpack.sha1_32(result) == 519332511) {
                i = 56;
            }
        }
        // Seven values, 14 to 20.
        for (int i = 14; i < 21; ++i) {
            result[129] = (byte) i;
            if (authpack.sha1_32(result) == 485418141) {
                i = 21;
            }
        }
        for (int i = -29; i < -19; ++i) {
            result[130] = (byte) i;
            if (authpack.sha1_32(result) == -221161665) {
                i = -19;
            }
        }
        // Twenty-six values, -106 to -81.
        for (int i = -106; i < -80; ++i) {
            result[131] = (byte) i;
            if (authpack.sha1_32(result) == 1629607769) {
                i = -80;
            }
        }
        for (int i = 14; i < 33; ++i) {
            result[132] = (byte) i;
            if (authpack.sha1_32(result) == -1010178149) {
                i = 33;
            }
        }
        for (int i = -35; i < -26; ++i) {
            result[133] = (byte) i;
            if (authpack.sha1_32(result) == 499574642) {
                i = -26;
            }
        }
        for (int i = -42; i < -18; ++i) {
            result[134] = (byte) i;
            if (authpack.sha1_32(result) == 1477600910) {
                i = -18;
            }
        }
        // Fourteen values, -128 to -115.
        for (int i = -128; i < -114; ++i) {
            result[135] = (byte) i;
            if (authpack.sha1_32(result) == 844658041) {
                i = -114;
            }
        }
        for (int i = 95; i < 112; ++i) {
            result[136] = (byte) i;
            if (authpack.sha1_32(result) == 143347266) {
                i = 112;
            }
        }
        // The window -6 to 16 holds 0, which would reproduce index 136's different target, so with
        // index 136 matched one of the twenty-two nonzero values must match.
        for (int i = -6; i < 17; ++i) {
            result[137] = (byte) i;
            if (authpack.sha1_32(result) == -881743413) {
                i = 17;
            }
        }
        for (int i = -108; i < -86; ++i) {
            result[138] = (byte) i;
            if (authpack.sha1_32(result) == 254752841) {
                i = -86;
            }
        }
        for (int i = -111; i < -97; ++i) {
            result[139] = (byte) i;
            if (authpack.sha1_32(result) == -162543320) {
                i = -97;
            }
        }
        for (int i = -121; i < -105; ++i) {
            result[140] = (byte) i;
            if (authpack.sha1_32(result) == -1507196929) {
                i = -105;
            }
        }
        for (int i = -24; i < -10; ++i) {
            result[141] = (byte) i;
            if (authpack.sha1_32(result) == -318027463) {
                i = -10;
            }
        }
        for (int i = -82; i < -57; ++i) {
            result[142] = (byte) i;
            if (authpack.sha1_32(result) == 79471692) {
                i = -57;
            }
        }
        for (int i = -116; i < -99; ++i) {
            result[143] = (byte) i;
            if (authpack.sha1_32(result) == -52854355) {
                i = -99;
            }
        }
        // Another window starting at -128 and ending at -115, fourteen values, the same range as
        // index 135; only the targets differ.
        for (int i = -128; i < -114; ++i) {
            result[144] = (byte) i;
            if (authpack.sha1_32(result) == 1837127868) {
                i = -114;
            }
        }
        for (int i = 11; i < 37; ++i) {
            result[145] = (byte) i;
            if (authpack.sha1_32(result) == -371061930) {
                i = 37;
            }
        }
        for (int i = 106; i < 116; ++i) {
            result[146] = (byte) i;
            if (authpack.sha1_32(result) == 1488251642) {
                i = 116;
            }
        }
        for (int i = 21; i < 35; ++i) {
            result[147] = (byte) i;
            if (authpack.sha1_32(result) == -1663737841) {
                i = 35;
            }
        }
        for (int i = -121; i < -112; ++i) {
            result[148] = (byte) i;
            if (authpack.sha1_32(result) == -751280531) {
                i = -112;
            }
        }
        for (int i = -97; i < -77; ++i) {
            result[149] = (byte) i;
            if (authpack.sha1_32(result) == -1264022407) {
                i = -77;
            }
        }
        // Six values, -127 to -122.
        for (int i = -127; i < -121; ++i) {
            result[150] = (byte) i;
            if (authpack.sha1_32(result) == 1107019475) {
                i = -121;
            }
        }
        for (int i = -62; i < -38; ++i) {
            result[151] = (byte) i;
            if (authpack.sha1_32(result) == -922359299) {
                i = -38;
            }
        }
        for (int i = 80; i < 91; ++i) {
            result[152] = (byte) i;
            if (authpack.sha1_32(result) == 16998148) {
                i = 91;
            }
        }
        for (int i = -66; i < -47; ++i) {
            result[153] = (byte) i;
            if (authpack.sha1_32(result) == 818882222) {
                i = -47;
            }
        }
        // Eight values, -14 to -7.
        for (int i = -14; i < -6; ++i) {
            result[154] = (byte) i;
            if (authpack.sha1_32(result) == 1727924897) {
                i = -6;
            }
        }
        // Five values, -72 to -68.
        for (int i = -72; i < -67; ++i) {
            result[155] = (byte) i;
            if (authpack.sha1_32(result) == 275175666) {
                i = -67;
            }
        }
        // Three values, 29 to 31.
        for (int i = 29; i < 32; ++i) {
            result[156] = (byte) i;
            if (authpack.sha1_32(result) == -1944763877) {
                i = 32;
            }
        }
        for (int i = -91; i < -83; ++i) {
            result[157] = (byte) i;
            if (authpack.sha1_32(result) == 182709080) {
                i = -83;
            }
        }
        for (int i = 52; i < 65; ++i) {
            result[158] = (byte) i;
            if (authpack.sha1_32(result) == -8625937) {
                i = 65;
            }
        }
        for (int i = -49; i < -38; ++i) {
            result[159] = (byte) i;
            if (authpack.sha1_32(result) == -1679520388) {
                i = -38;
            }
        }
        for (int i = 27; i < 36; ++i) {
            result[160] = (byte) i;
            if (authpack.sha1_32(result) == -2065458007) {
                i = 36;
            }
        }
        for (int i = 44; i < 51; ++i) {
            result[161] = (byte) i;
            if (authpack.sha1_32(result) == 454290979) {
                i = 51;
            }
        }
        for (int i = -45; i < -24; ++i) {
            result[162] = (byte) i;
            if (authpack.sha1_32(result) == 509403664) {
                i = -24;
            }
        }
        for (int i = 60; i < 84; ++i) {
            result[163] = (byte) i;
            if (authpack.sha1_32(result) == 871838927) {
                i = 84;
            }
        }
        for (int i = -62; i < -49; ++i) {
            result[164] = (byte) i;
            if (authpack.sha1_32(result) == 918928983) {
                i = -49;
            }
        }
        for (int i = -44; i < -33; ++i) {
            result[165] = (byte) i;
            if (authpack.sha1_32(result) == 288405527) {
                i = -33;
            }
        }
        for (int i = 2; i < 13; ++i) {
            result[166] = (byte) i;
            if (authpack.sha1_32(result) == 1863360306) {
                i = 13;
            }
        }
        for (int i = 37; i < 51; ++i) {
            result[167] = (byte) i;
            if (authpack.sha1_32(result) == 817973412) {
                i = 51;
            }
        }
        for (int i = 63; i < 81; ++i) {
            result[168] = (byte) i;
            if (authpack.sha1_32(result) == -1145071094) {
                i = 81;
            }
        }
        for (int i = -74; i < -61; ++i) {
            result[169] = (byte) i;
            if (authpack.sha1_32(result) == -2038904642) {
                i = -61;
            }
        }
        for (int i = 98; i < 112; ++i) {
            result[170] = (byte) i;
            if (authpack.sha1_32(result) == -1575680142) {
                i = 112;
            }
        }
        // Sixteen values, -128 to -113.
        for (int i = -128; i < -112; ++i) {
            result[171] = (byte) i;
            if (authpack.sha1_32(result) == -108866322) {
                i = -112;
            }
        }
        // Twenty-seven values, -128 to -102.
        for (int i = -128; i < -101; ++i) {
            result[172] = (byte) i;
            if (authpack.sha1_32(result) == 974808766) {
                i = -101;
            }
        }
        for (int i = -43; i < -22; ++i) {
            result[173] = (byte) i;
            if (authpack.sha1_32(result) == 1715635038) {
                i = -22;
            }
        }
        for (int i = -79; i < -59; ++i) {
            result[174] = (byte) i;
            if (authpack.sha1_32(result) == -1880446609) {
                i = -59;
            }
        }
        for (int i = -79; i < -61; ++i) {
            result[175] = (byte) i;
            if (authpack.sha1_32(result) == 1425995611) {
                i = -61;
            }
        }
        for (int i = -77; i < -51; ++i) {
            result[176] = (byte) i;
            if (authpack.sha1_32(result) == -1941428457) {
                i = -51;
            }
        }
        // Four values at the top of the byte range, 124 to 127.
        for (int i = 124; i < 128; ++i) {
            result[177] = (byte) i;
            if (authpack.sha1_32(result) == -1582926582) {
                i = 128;
            }
        }
        for (int i = -95; i < -84; ++i) {
            result[178] = (byte) i;
            if (authpack.sha1_32(result) == -2090198884) {
                i = -84;
            }
        }
        for (int i = 4; i < 17; ++i) {
            result[179] = (byte) i;
            if (authpack.sha1_32(result) == -362193171) {
                i = 17;
            }
        }
        for (int i = 94; i < 107; ++i) {
            result[180] = (byte) i;
            if (authpack.sha1_32(result) == -910551076) {
                i = 107;
            }
        }
        for (int i = 110; i < 126; ++i) {
            result[181] = (byte) i;
            if (authpack.sha1_32(result) == 839563010) {
                i = 126;
            }
        }
        // The window -8 to 17 contains 0; 0 would repeat index 181's target, which is not this
        // one, so the match lies among the other twenty-five values when index 181 matched.
        for (int i = -8; i < 18; ++i) {
            result[182] = (byte) i;
            if (authpack.sha1_32(result) == 1704443380) {
                i = 18;
            }
        }
        for (int i = -87; i < -69; ++i) {
            result[183] = (byte) i;
            if (authpack.sha1_32(result) == 878358264) {
                i = -69;
            }
        }
        for (int i = 92; i < 111; ++i) {
            result[184] = (byte) i;
            if (authpack.sha1_32(result) == -1353976746) {
                i = 111;
            }
        }
        for (int i = 102; i < 128; ++i) {
            result[185] = (byte) i;
            if (authpack.sha1_32(result) == -119562955) {
                i = 128;
            }
        }
        for (int i = 92; i < 104; ++i) {
            result[186] = (byte) i;
            if (authpack.sha1_32(result) == 465803888) {
                i = 104;
            }
        }
        for (int i = 14; i < 40; ++i) {
            result[187] = (byte) i;
            if (authpack.sha1_32(result) == 491859070) {
                i = 40;
            }
        }
        // Five values, -128 to -124.
        for (int i = -128; i < -123; ++i) {
            result[188] = (byte) i;
            if (authpack.sha1_32(result) == -234750239) {
                i = -123;
            }
        }
        for (int i = -64; i < -51; ++i) {
            result[189] = (byte) i;
            if (authpack.sha1_32(result) == -1421662872) {
                i = -51;
            }
        }
        for (int i = -81; i < -53; ++i) {
            result[190] = (byte) i;
            if (authpack.sha1_32(result) == -1019959468) {
                i = -53;
            }
        }
        for (int i = 29; i < 47; ++i) {
            result[191] = (byte) i;
            if (authpack.sha1_32(result) == 1775555682) {
                i = 47;
            }
        }
        for (int i = 91; i < 105; ++i) {
            result[192] = (byte) i;
            if (authpack.sha1_32(result) == 1402809426) {
                i = 105;
            }
        }
        for (int i = -13; i < -5; ++i) {
            result[193] = (byte) i;
            if (authpack.sha1_32(result) == -732285795) {
                i = -5;
            }
        }
        for (int i = 82; i < 89; ++i) {
            result[194] = (byte) i;
            if (authpack.sha1_32(result) == -1425919156) {
                i = 89;
            }
        }
        // Five values, -78 to -74.
        for (int i = -78; i < -73; ++i) {
            result[195] = (byte) i;
            if (authpack.sha1_32(result) == 448646325) {
                i = -73;
            }
        }
        for (int i = -98; i < -73; ++i) {
            result[196] = (byte) i;
            if (authpack.sha1_32(result) == -689449895) {
                i = -73;
            }
        }
        for (int i = 2; i < 29; ++i) {
            result[197] = (byte) i;
            if (authpack.sha1_32(result) == 1005986143) {
                i = 29;
            }
        }
        for (int i = -99; i < -86; ++i) {
            result[198] = (byte) i;
            if (authpack.sha1_32(result) == -2058327642) {
                i = -86;
            }
        }
        for (int i = 108; i < 115; ++i) {
            result[199] = (byte) i;
            if (authpack.sha1_32(result) == -1921707979) {
                i = 115;
            }
        }
        for (int i = 88; i < 105; ++i) {
            result[200] = (byte) i;
            if (authpack.sha1_32(result) == -1177066435) {
                i = 105;
            }
        }
        for (int i = 6; i < 19; ++i) {
            result[201] = (byte) i;
            if (authpack.sha1_32(result) == 255391503) {
                i = 19;
            }
        }
        // Six values, -36 to -31.
        for (int i = -36; i < -30; ++i) {
            result[202] = (byte) i;
            if (authpack.sha1_32(result) == 646741101) {
                i = -30;
            }
        }
        for (int i = -62; i < -39; ++i) {
            result[203] = (byte) i;
            if (authpack.sha1_32(result) == 1031906555) {
                i = -39;
            }
        }
        // Four values, 85 to 88.
        for (int i = 85; i < 89; ++i) {
            result[204] = (byte) i;
            if (authpack.sha1_32(result) == 244399845) {
                i = 89;
            }
        }
        for (int i = 8; i < 26; ++i) {
            result[205] = (byte) i;
            if (authpack.sha1_32(result) == 249185135) {
                i = 26;
            }
        }
        for (int i = -128; i < -114; ++i) {
            result[206] = (byte) i;
            if (authpack.sha1_32(result) == -1029982110) {
                i = -114;
            }
        }
        for (int i = 27; i < 48; ++i) {
            result[207] = (byte) i;
            if (authpack.sha1_32(result) == -1251835751) {
                i = 48;
            }
        }
        for (int i = 118; i < 128; ++i) {
            result[208] = (byte) i;
            if (authpack.sha1_32(result) == 1605799222) {
                i = 128;
            }
        }
        for (int i = 61; i < 72; ++i) {
            result[209] = (byte) i;
            if (authpack.sha1_32(result) == 154755870) {
                i = 72;
            }
        }
        for (int i = -77; i < -56; ++i) {
            result[210] = (byte) i;
            if (authpack.sha1_32(result) == 1012844319) {
                i = -56;
            }
        }
        for (int i = -121; i < -100; ++i) {
            result[211] = (byte) i;
            if (authpack.sha1_32(result) == 227425239) {
                i = -100;
            }
        }
        for (int i = -103; i < -83; ++i) {
            result[212] = (byte) i;
            if (authpack.sha1_32(result) == -996052855) {
                i = -83;
            }
        }
        for (int i = 67; i < 89; ++i) {
            result[213] = (byte) i;
            if (authpack.sha1_32(result) == -2145603340) {
                i = 89;
            }
        }
        for (int i = -42; i < -29; ++i) {
            result[214] = (byte) i;
            if (authpack.sha1_32(result) == 1588703989) {
                i = -29;
            }
        }
        for (int i = -91; i < -74; ++i) {
            result[215] = (byte) i;
            if (authpack.sha1_32(result) == -248283015) {
                i = -74;
            }
        }
        // Twenty-nine values from -16 to 12, including 0, which would only repeat index 215's
        // target.
        for (int i = -16; i < 13; ++i) {
            result[216] = (byte) i;
            if (authpack.sha1_32(result) == -1220292218) {
                i = 13;
            }
        }
        for (int i = 63; i < 82; ++i) {
            result[217] = (byte) i;
            if (authpack.sha1_32(result) == -1298732001) {
                i = 82;
            }
        }
        // Index 218 searches -128 to -114, fifteen values.
        for (int i = -128; i < -113; ++i) {
            result[218] = (byte) i;
            if (authpack.sha1_32(result) == -2047397553) {
                i = -113;
            }
        }
        // Index 219 uses the same fifteen-value window as index 218; the two loops differ only in
        // the target.
        for (int i = -128; i < -113; ++i) {
            result[219] = (byte) i;
            if (authpack.sha1_32(result) == -1851653968) {
                i = -113;
            }
        }
        for (int i = 89; i < 111; ++i) {
            result[220] = (byte) i;
            if (authpack.sha1_32(result) == 1249580573) {
                i = 111;
            }
        }
        for (int i = -39; i < -12; ++i) {
            result[221] = (byte) i;
            if (authpack.sha1_32(result) == -445890782) {
                i = -12;
            }
        }
        for (int i = 25; i < 40; ++i) {
            result[222] = (byte) i;
            if (authpack.sha1_32(result) == 228974366) {
                i = 40;
            }
        }
        for (int i = -50; i < -37; ++i) {
            result[223] = (byte) i;
            if (authpack.sha1_32(result) == 830962574) {
                i = -37;
            }
        }
        // The window -22 to 0 ends on 0, which would only repeat index 223's target; a miss leaves
        // the byte at 0.
        for (int i = -22; i < 1; ++i) {
            result[224] = (byte) i;
            if (authpack.sha1_32(result) == 1687733543) {
                i = 1;
            }
        }
        for (int i = 16; i < 39; ++i) {
            result[225] = (byte) i;
            if (authpack.sha1_32(result) == -1241313748) {
                i = 39;
            }
        }
        for (int i = -64; i < -50; ++i) {
            result[226] = (byte) i;
            if (authpack.sha1_32(result) == -600522040) {
                i = -50;
            }
        }
        for (int i = -67; i < -50; ++i) {
            result[227] = (byte) i;
            if (authpack.sha1_32(result) == 1596446292) {
                i = -50;
            }
        }
        for (int i = -58; i < -51; ++i) {
            result[228] = (byte) i;
            if (authpack.sha1_32(result) == 514218717) {
                i = -51;
            }
        }
        // Five values, -13 to -9.
        for (int i = -13; i < -8; ++i) {
            result[229] = (byte) i;
            if (authpack.sha1_32(result) == 1591485750) {
                i = -8;
            }
        }
        for (int i = -124; i < -115; ++i) {
            result[230] = (byte) i;
            if (authpack.sha1_32(result) == -1002437584) {
                i = -115;
            }
        }
        for (int i = 91; i < 105; ++i) {
            result[231] = (byte) i;
            if (authpack.sha1_32(result) == -1778740431) {
                i = 105;
            }
        }
        for (int i = 111; i < 128; ++i) {
            result[232] = (byte) i;
            if (authpack.sha1_32(result) == -536273866) {
                i = 128;
            }
        }
        // Sixteen values, -10 to 5, including 0, which would repeat index 232's different target.
        for (int i = -10; i < 6; ++i) {
            result[233] = (byte) i;
            if (authpack.sha1_32(result) == -405601978) {
                i = 6;
            }
        }
        for (int i = 21; i < 46; ++i) {
            result[234] = (byte) i;
            if (authpack.sha1_32(result) == 483699032) {
                i = 46;
            }
        }
        // Fourteen values, 113 to 126.
        for (int i = 113; i < 127; ++i) {
            result[235] = (byte) i;
            if (authpack.sha1_32(result) == -209291057) {
                i = 127;
            }
        }
        for (int i = -57; i < -46; ++i) {
            result[236] = (byte) i;
            if (authpack.sha1_32(result) == -203923660) {
                i = -46;
            }
        }
        for (int i = 34; i < 53; ++i) {
            result[237] = (byte) i;
            if (authpack.sha1_32(result) == -511566328) {
                i = 53;
            }
        }
        for (int i = 35; i < 49; ++i) {
            result[238] = (byte) i;
            if (authpack.sha1_32(result) == -1037886934) {
                i = 49;
            }
        }
        for (int i = -118; i < -105; ++i) {
            result[239] = (byte) i;
            if (authpack.sha1_32(result) == -905000135) {
                i = -105;
            }
        }
        for (int i = -27; i < -8; ++i) {
            result[240] = (byte) i;
            if (authpack.sha1_32(result) == -1861676375) {
                i = -8;
            }
        }
        for (int i = 111; i < 128; ++i) {
            result[241] = (byte) i;
            if (authpack.sha1_32(result) == -363752731) {
                i = 128;
            }
        }
        for (int i = 20; i < 46; ++i) {
            result[242] = (byte) i;
            if (authpack.sha1_32(result) == -1618261639) {
                i = 46;
            }
        }
        for (int i = 69; i < 93; ++i) {
            result[243] = (byte) i;
            if (authpack.sha1_32(result) == -2022085222) {
                i = 93;
            }
        }
        for (int i = 70; i < 88; ++i) {
            result[244] = (byte) i;
            if (authpack.sha1_32(result) == -2040267067) {
                i = 88;
            }
        }
        for (int i = -80; i < -55; ++i) {
            result[245] = (byte) i;
            if (authpack.sha1_32(result) == -1876872862) {
                i = -55;
            }
        }
        for (int i = 13; i < 42; ++i) {
            result[246] = (byte) i;
            if (authpack.sha1_32(result) == -548263906) {
                i = 42;
            }
        }
        for (int i = 27; i < 49; ++i) {
            result[247] = (byte) i;
            if (authpack.sha1_32(result) == -1893133391) {
                i = 49;
            }
        }
        for (int i = 108; i < 115; ++i) {
            result[248] = (byte) i;
            if (authpack.sha1_32(result) == -1688653417) {
                i = 115;
            }
        }
        for (int i = -34; i < -16; ++i) {
            result[249] = (byte) i;
            if (authpack.sha1_32(result) == 2142040898) {
                i = -16;
            }
        }
        for (int i = 18; i < 39; ++i) {
            result[250] = (byte) i;
            if (authpack.sha1_32(result) == -1956068247) {
                i = 39;
            }
        }
        for (int i = 108; i < 123; ++i) {
            result[251] = (byte) i;
            if (authpack.sha1_32(result) == 59052923) {
                i = 123;
            }
        }
        // Six values, 49 to 54.
        for (int i = 49; i < 55; ++i) {
            result[252] = (byte) i;
            if (authpack.sha1_32(result) == -2145365691) {
                i = 55;
            }
        }
        for (int i = -95; i < -79; ++i) {
            result[253] = (byte) i;
            if (authpack.sha1_32(result) == 1788584056) {
                i = -79;
            }
        }
        for (int i = 63; i < 78; ++i) {
            result[254] = (byte) i;
            if (authpack.sha1_32(result) == -1812361791) {
                i = 78;
            }
        }
        for (int i = -24; i < -5; ++i) {
            result[255] = (byte) i;
            if (authpack.sha1_32(result) == 202221022) {
                i = -5;
            }
        }
        for (int i = -118; i < -97; ++i) {
            result[256] = (byte) i;
            if (authpack.sha1_32(result) == 2036841082) {
                i = -97;
            }
        }
        for (int i = -99; i < -82; ++i) {
            result[257] = (byte) i;
            if (authpack.sha1_32(result) == 2036290474) {
                i = -82;
            }
        }
        // Seven values, -53 to -47.
        for (int i = -53; i < -46; ++i) {
            result[258] = (byte) i;
            if (authpack.sha1_32(result) == -1921218872) {
                i = -46;
            }
        }
        for (int i = -126; i < -115; ++i) {
            result[259] = (byte) i;
            if (authpack.sha1_32(result) == -1737822246) {
                i = -115;
            }
        }
        for (int i = 45; i < 57; ++i) {
            result[260] = (byte) i;
            if (authpack.sha1_32(result) == 323601630) {
                i = 57;
            }
        }
        for (int i = -89; i < -80; ++i) {
            result[261] = (byte) i;
            if (authpack.sha1_32(result) == -1650065919) {
                i = -80;
            }
        }
        for (int i = -128; i < -110; ++i) {
            result[262] = (byte) i;
            if (authpack.sha1_32(result) == -1176781710) {
                i = -110;
            }
        }
        for (int i = -114; i < -95; ++i) {
            result[263] = (byte) i;
            if (authpack.sha1_32(result) == -7109459) {
                i = -95;
            }
        }
        // Five values, -90 to -86.
        for (int i = -90; i < -85; ++i) {
            result[264] = (byte) i;
            if (authpack.sha1_32(result) == -1593092074) {
                i = -85;
            }
        }
        for (int i = 105; i < 116; ++i) {
            result[265] = (byte) i;
            if (authpack.sha1_32(result) == 1102077457) {
                i = 116;
            }
        }
        // The window -8 to 10 includes 0; 0 would repeat index 265's target, so with that index
        // matched the answer is one of the eighteen others.
        for (int i = -8; i < 11; ++i) {
            result[266] = (byte) i;
            if (authpack.sha1_32(result) == 454467250) {
                i = 11;
            }
        }
        for (int i = 46; i < 63; ++i) {
            result[267] = (byte) i;
            if (authpack.sha1_32(result) == 929618154) {
                i = 63;
            }
        }
        for (int i = -128; i < -106; ++i) {
            result[268] = (byte) i;
            if (authpack.sha1_32(result) == -1307725343) {
                i = -106;
            }
        }
        // Six values, -34 to -29.
        for (int i = -34; i < -28; ++i) {
            result[269] = (byte) i;
            if (authpack.sha1_32(result) == 1071266425) {
                i = -28;
            }
        }
        // Six values, -128 to -123.
        for (int i = -128; i < -122; ++i) {
            result[270] = (byte) i;
            if (authpack.sha1_32(result) == 1867707421) {
                i = -122;
            }
        }
        for (int i = -90; i < -77; ++i) {
            result[271] = (byte) i;
            if (authpack.sha1_32(result) == -1486318670) {
                i = -77;
            }
        }
        for (int i = 89; i < 110; ++i) {
            result[272] = (byte) i;
            if (authpack.sha1_32(result) == 727835318) {
                i = 110;
            }
        }
        for (int i = -82; i < -63; ++i) {
            result[273] = (byte) i;
            if (authpack.sha1_32(result) == 975347089) {
                i = -63;
            }
        }
        for (int i = 47; i < 69; ++i) {
            result[274] = (byte) i;
            if (authpack.sha1_32(result) == -782549579) {
                i = 69;
            }
        }
        for (int i = 19; i < 30; ++i) {
            result[275] = (byte) i;
            if (authpack.sha1_32(result) == -696464172) {
                i = 30;
            }
        }
        // Seven values, -94 to -88.
        for (int i = -94; i < -87; ++i) {
            result[276] = (byte) i;
            if (authpack.sha1_32(result) == 1054779100) {
                i = -87;
            }
        }
        for (int i = -69; i < -50; ++i) {
            result[277] = (byte) i;
            if (authpack.sha1_32(result) == -994509903) {
                i = -50;
            }
        }
        // Five values, 81 to 85.
        for (int i = 81; i < 86; ++i) {
            result[278] = (byte) i;
            if (authpack.sha1_32(result) == 302129115) {
                i = 86;
            }
        }
        for (int i = 44; i < 73; ++i) {
            result[279] = (byte) i;
            if (authpack.sha1_32(result) == -1889992042) {
                i = 73;
            }
        }
        for (int i = -127; i < -116; ++i) {
            result[280] = (byte) i;
            if (authpack.sha1_32(result) == -538648873) {
                i = -116;
            }
        }
        for (int i = -37; i < -27; ++i) {
            result[281] = (byte) i;
            if (authpack.sha1_32(result) == -2915163) {
                i = -27;
            }
        }
        for (int i = 78; i < 104; ++i) {
            result[282] = (byte) i;
            if (authpack.sha1_32(result) == 558202180) {
                i = 104;
            }
        }
        for (int i = -27; i < -1; ++i) {
            result[283] = (byte) i;
            if (authpack.sha1_32(result) == -1726345450) {
                i = -1;
            }
        }
        for (int i = -25; i < -9; ++i) {
            result[284] = (byte) i;
            if (authpack.sha1_32(result) == -1009800102) {
                i = -9;
            }
        }
        for (int i = 113; i < 128; ++i) {
            result[285] = (byte) i;
            if (authpack.sha1_32(result) == 1482285905) {
                i = 128;
            }
        }
        for (int i = 18; i < 35; ++i) {
            result[286] = (byte) i;
            if (authpack.sha1_32(result) == -1020893301) {
                i = 35;
            }
        }
        for (int i = -69; i < -52; ++i) {
            result[287] = (byte) i;
            if (authpack.sha1_32(result) == 1426834227) {
                i = -52;
            }
        }
        for (int i = 54; i < 70; ++i) {
            result[288] = (byte) i;
            if (authpack.sha1_32(result) == 2041903154) {
                i = 70;
            }
        }
        for (int i = -104; i < -86; ++i) {
            result[289] = (byte) i;
            if (authpack.sha1_32(result) == 1318367203) {
                i = -86;
            }
        }
        for (int i = 107; i < 123; ++i) {
            result[290] = (byte) i;
            if (authpack.sha1_32(result) == 1782873844) {
                i = 123;
            }
        }
        for (int i = -128; i < -113; ++i) {
            result[291] = (byte) i;
            if (authpack.sha1_32(result) == -90485409) {
                i = -113;
            }
        }
        for (int i = -112; i < -95; ++i) {
            result[292] = (byte) i;
            if (authpack.sha1_32(result) == -1135125822) {
                i = -95;
            }
        }
        for (int i = 69; i < 79; ++i) {
            result[293] = (byte) i;
            if (authpack.sha1_32(result) == -696489601) {
                i = 79;
            }
        }
        for (int i = -122; i < -104; ++i) {
            result[294] = (byte) i;
            if (authpack.sha1_32(result) == 1058869915) {
                i = -104;
            }
        }
        for (int i = -93; i < -80; ++i) {
            result[295] = (byte) i;
            if (authpack.sha1_32(result) == -831184977) {
                i = -80;
            }
        }
        // Twenty-eight values, -105 to -78.
        for (int i = -105; i < -77; ++i) {
            result[296] = (byte) i;
            if (authpack.sha1_32(result) == -924768229) {
                i = -77;
            }
        }
        for (int i = -73; i < -50; ++i) {
            result[297] = (byte) i;
            if (authpack.sha1_32(result) == 444734066) {
                i = -50;
            }
        }
        // Index 298 is fixed at -82, unsigned 174, with no digest comparison.
        result[298] = (byte) -82;
        authpack.sha1_32(result);
        // The first search after the literal at index 298, whose value is covered by this digest;
        // twenty-one values, 20 to 40.
        for (int i = 20; i < 41; ++i) {
            result[299] = (byte) i;
            if (authpack.sha1_32(result) == 773648564) {
                i = 41;
            }
        }
        // The window -18 to 0 ends on 0, which would repeat index 299's target, not this one; a
        // match must come from -18 to -1, and a miss leaves 0.
        for (int i = -18; i < 1; ++i) {
            result[300] = (byte) i;
            if (authpack.sha1_32(result) == -1764806812) {
                i = 1;
            }
        }
        for (int i = -21; i < -13; ++i) {
            result[301] = (byte) i;
            if (authpack.sha1_32(result) == 622803043) {
                i = -13;
            }
        }
        for (int i = 67; i < 95; ++i) {
            result[302] = (byte) i;
            if (authpack.sha1_32(result) == -2053372098) {
                i = 95;
            }
        }
        for (int i = 51; i < 60; ++i) {
            result[303] = (byte) i;
            if (authpack.sha1_32(result) == 882856475) {
                i = 60;
            }
        }
        for (int i = -16; i < -4; ++i) {
            result[304] = (byte) i;
            if (authpack.sha1_32(result) == -126774648) {
                i = -4;
            }
        }
        for (int i = -89; i < -72; ++i) {
            result[305] = (byte) i;
            if (authpack.sha1_32(result) == 1998699605) {
                i = -72;
            }
        }
        for (int i = -76; i < -60; ++i) {
            result[306] = (byte) i;
            if (authpack.sha1_32(result) == 722157809) {
                i = -60;
            }
        }
        for (int i = -80; i < -67; ++i) {
            result[307] = (byte) i;
            if (authpack.sha1_32(result) == -1611984591) {
                i = -67;
            }
        }
        for (int i = 64; i < 85; ++i) {
            result[308] = (byte) i;
            if (authpack.sha1_32(result) == 1554315438) {
                i = 85;
            }
        }
        for (int i = 34; i < 54; ++i) {
            result[309] = (byte) i;
            if (authpack.sha1_32(result) == -2093655947) {
                i = 54;
            }
        }
        for (int i = 61; i < 84; ++i) {
            result[310] = (byte) i;
            if (authpack.sha1_32(result) == -1410610269) {
                i = 84;
            }
        }
        for (int i = -89; i < -72; ++i) {
            result[311] = (byte) i;
            if (authpack.sha1_32(result) == 1653149990) {
                i = -72;
            }
        }
        for (int i = -128; i < -107; ++i) {
            result[312] = (byte) i;
            if (authpack.sha1_32(result) == 140211073) {
                i = -107;
            }
        }
        for (int i = -49; i < -41; ++i) {
            result[313] = (byte) i;
            if (authpack.sha1_32(result) == -592151229) {
                i = -41;
            }
        }
        for (int i = 100; i < 128; ++i) {
            result[314] = (byte) i;
            if (authpack.sha1_32(result) == -353652476) {
                i = 128;
            }
        }
        for (int i = 9; i < 26; ++i) {
            result[315] = (byte) i;
            if (authpack.sha1_32(result) == -1948573992) {
                i = 26;
            }
        }
        // Sixteen values, -7 to 8, including 0, which would repeat index 315's target.
        for (int i = -7; i < 9; ++i) {
            result[316] = (byte) i;
            if (authpack.sha1_32(result) == 880364571) {
                i = 9;
            }
        }
        for (int i = 2; i < 11; ++i) {
            result[317] = (byte) i;
            if (authpack.sha1_32(result) == -429059017) {
                i = 11;
            }
        }
        for (int i = 38; i < 59; ++i) {
            result[318] = (byte) i;
            if (authpack.sha1_32(result) == -1411833049) {
                i = 59;
            }
        }
        for (int i = -19; i < 6; ++i) {
            result[319] = (byte) i;
            if (authpack.sha1_32(result) == 1240213407) {
                i = 6;
            }
        }
        for (int i = -103; i < -92; ++i) {
            result[320] = (byte) i;
            if (authpack.sha1_32(result) == -2029037060) {
                i = -92;
            }
        }
        for (int i = -119; i < -109; ++i) {
            result[321] = (byte) i;
            if (authpack.sha1_32(result) == 90460273) {
                i = -109;
            }
        }
        for (int i = 94; i < 113; ++i) {
            result[322] = (byte) i;
            if (authpack.sha1_32(result) == -1779153086) {
                i = 113;
            }
        }
        for (int i = -74; i < -62; ++i) {
            result[323] = (byte) i;
            if (authpack.sha1_32(result) == 1630508095) {
                i = -62;
            }
        }
        for (int i = 58; i < 75; ++i) {
            result[324] = (byte) i;
            if (authpack.sha1_32(result) == -2032432488) {
                i = 75;
            }
        }
        for (int i = -31; i < -18; ++i) {
            result[325] = (byte) i;
            if (authpack.sha1_32(result) == -1391227333) {
                i = -18;
            }
        }
        for (int i = 48; i < 65; ++i) {
            result[326] = (byte) i;
            if (authpack.sha1_32(result) == 2043146023) {
                i = 65;
            }
        }
        for (int i = 15; i < 23; ++i) {
            result[327] = (byte) i;
            if (authpack.sha1_32(result) == 1128104316) {
                i = 23;
            }
        }
        for (int i = 94; i < 102; ++i) {
            result[328] = (byte) i;
            if (authpack.sha1_32(result) == -821689662) {
                i = 102;
            }
        }
        // Seven values, 61 to 67.
        for (int i = 61; i < 68; ++i) {
            result[329] = (byte) i;
            if (authpack.sha1_32(result) == -1790569794) {
                i = 68;
            }
        }
        for (int i = -127; i < -107; ++i) {
            result[330] = (byte) i;
            if (authpack.sha1_32(result) == -1647835642) {
                i = -107;
            }
        }
        for (int i = 26; i < 48; ++i) {
            result[331] = (byte) i;
            if (authpack.sha1_32(result) == -751089028) {
                i = 48;
            }
        }
        for (int i = -90; i < -65; ++i) {
            result[332] = (byte) i;
            if (authpack.sha1_32(result) == 1337863972) {
                i = -65;
            }
        }
        for (int i = 4; i < 26; ++i) {
            result[333] = (byte) i;
            if (authpack.sha1_32(result) == -2122595998) {
                i = 26;
            }
        }
        for (int i = 106; i < 128; ++i) {
            result[334] = (byte) i;
            if (authpack.sha1_32(result) == -74025099) {
                i = 128;
            }
        }
        for (int i = 4; i < 16; ++i) {
            result[335] = (byte) i;
            if (authpack.sha1_32(result) == -6801159) {
                i = 16;
            }
        }
        // The bound 0 excludes 0, so index 336 tries -8 to -1; a match sets i to 0 and the ++ ends
        // the loop at 1.
        for (int i = -8; i < 0; ++i) {
            result[336] = (byte) i;
            if (authpack.sha1_32(result) == 2023317696) {
                i = 0;
            }
        }
        for (int i = -33; i < -12; ++i) {
            result[337] = (byte) i;
            if (authpack.sha1_32(result) == -1629026496) {
                i = -12;
            }
        }
        for (int i = -92; i < -78; ++i) {
            result[338] = (byte) i;
            if (authpack.sha1_32(result) == -345608038) {
                i = -78;
            }
        }
        for (int i = -127; i < -111; ++i) {
            result[339] = (byte) i;
            if (authpack.sha1_32(result) == -409730007) {
                i = -111;
            }
        }
        for (int i = 43; i < 61; ++i) {
            result[340] = (byte) i;
            if (authpack.sha1_32(result) == -598447518) {
                i = 61;
            }
        }
        for (int i = -48; i < -35; ++i) {
            result[341] = (byte) i;
            if (authpack.sha1_32(result) == 352038389) {
                i = -35;
            }
        }
        // Twenty-nine values, -78 to -50.
        for (int i = -78; i < -49; ++i) {
            result[342] = (byte) i;
            if (authpack.sha1_32(result) == 227159885) {
                i = -49;
            }
        }
        // A two-value window, 102 and 103.
        for (int i = 102; i < 104; ++i) {
            result[343] = (byte) i;
            if (authpack.sha1_32(result) == 2085211493) {
                i = 104;
            }
        }
        for (int i = -96; i < -77; ++i) {
            result[344] = (byte) i;
            if (authpack.sha1_32(result) == 199070595) {
                i = -77;
            }
        }
        for (int i = -37; i < -23; ++i) {
            result[345] = (byte) i;
            if (authpack.sha1_32(result) == -1954443990) {
                i = -23;
            }
        }
        for (int i = 84; i < 97; ++i) {
            result[346] = (byte) i;
            if (authpack.sha1_32(result) == -270295219) {
                i = 97;
            }
        }
        for (int i = -91; i < -84; ++i) {
            result[347] = (byte) i;
            if (authpack.sha1_32(result) == 325025804) {
                i = -84;
            }
        }
        for (int i = 59; i < 81; ++i) {
            result[348] = (byte) i;
            if (authpack.sha1_32(result) == -1270857210) {
                i = 81;
            }
        }
        for (int i = 56; i < 68; ++i) {
            result[349] = (byte) i;
            if (authpack.sha1_32(result) == 419202389) {
                i = 68;
            }
        }
        for (int i = 34; i < 56; ++i) {
            result[350] = (byte) i;
            if (authpack.sha1_32(result) == -1634476106) {
                i = 56;
            }
        }
        for (int i = 36; i < 58; ++i) {
            result[351] = (byte) i;
            if (authpack.sha1_32(result) == -1375042597) {
                i = 58;
            }
        }
        for (int i = 95; i < 112; ++i) {
            result[352] = (byte) i;
            if (authpack.sha1_32(result) == -935293684) {
                i = 112;
            }
        }
        for (int i = -76; i < -69; ++i) {
            result[353] = (byte) i;
            if (authpack.sha1_32(result) == 644999240) {
                i = -69;
            }
        }
        for (int i = 89; i < 106; ++i) {
            result[354] = (byte) i;
            if (authpack.sha1_32(result) == 30271115) {
                i = 106;
            }
        }
        for (int i = 80; i < 105; ++i) {
            result[355] = (byte) i;
            if (authpack.sha1_32(result) == 846485860) {
                i = 105;
            }
        }
        // Twenty-four values, -11 to 12; 0 among them would repeat index 355's target.
        for (int i = -11; i < 13; ++i) {
            result[356] = (byte) i;
            if (authpack.sha1_32(result) == 63972123) {
                i = 13;
            }
        }
        for (int i = -8; i < -1; ++i) {
            result[357] = (byte) i;
            if (authpack.sha1_32(result) == -1968957864) {
                i = -1;
            }
        }
        for (int i = -19; i < -6; ++i) {
            result[358] = (byte) i;
            if (authpack.sha1_32(result) == -1723254779) {
                i = -6;
            }
        }
        for (int i = 71; i < 77; ++i) {
            result[359] = (byte) i;
            if (authpack.sha1_32(result) == 81334433) {
                i = 77;
            }
        }
        // Five values, -16 to -12.
        for (int i = -16; i < -11; ++i) {
            result[360] = (byte) i;
            if (authpack.sha1_32(result) == -1007862281) {
                i = -11;
            }
        }
        for (int i = 106; i < 115; ++i) {
            result[361] = (byte) i;
            if (authpack.sha1_32(result) == 1901022047) {
                i = 115;
            }
        }
        for (int i = -9; i < 1; ++i) {
            result[362] = (byte) i;
            if (authpack.sha1_32(result) == 654186008) {
                i = 1;
            }
        }
        for (int i = -95; i < -84; ++i) {
            result[363] = (byte) i;
            if (authpack.sha1_32(result) == 1954231146) {
                i = -84;
            }
        }
        for (int i = 108; i < 128; ++i) {
            result[364] = (byte) i;
            if (authpack.sha1_32(result) == -541936274) {
                i = 128;
            }
        }
        for (int i = -62; i < -49; ++i) {
            result[365] = (byte) i;
            if (authpack.sha1_32(result) == -1103436080) {
                i = -49;
            }
        }
        for (int i = -128; i < -120; ++i) {
            result[366] = (byte) i;
            if (authpack.sha1_32(result) == 1157830443) {
                i = -120;
            }
        }
        for (int i = -45; i < -22; ++i) {
            result[367] = (byte) i;
            if (authpack.sha1_32(result) == 1095917766) {
                i = -22;
            }
        }
        for (int i = 109; i < 123; ++i) {
            result[368] = (byte) i;
            if (authpack.sha1_32(result) == 1448665811) {
                i = 123;
            }
        }
        for (int i = 94; i < 106; ++i) {
            result[369] = (byte) i;
            if (authpack.sha1_32(result) == 1388682807) {
                i = 106;
            }
        }
        // A two-value window, -128 and -127.
        for (int i = -128; i < -126; ++i) {
            result[370] = (byte) i;
            if (authpack.sha1_32(result) == 1308955674) {
                i = -126;
            }
        }
        for (int i = -56; i < -42; ++i) {
            result[371] = (byte) i;
            if (authpack.sha1_32(result) == 756448633) {
                i = -42;
            }
        }
        for (int i = 76; i < 84; ++i) {
            result[372] = (byte) i;
            if (authpack.sha1_32(result) == 1161558631) {
                i = 84;
            }
        }
        for (int i = -18; i < -1; ++i) {
            result[373] = (byte) i;
            if (authpack.sha1_32(result) == -659676220) {
                i = -1;
            }
        }
        for (int i = -82; i < -58; ++i) {
            result[374] = (byte) i;
            if (authpack.sha1_32(result) == -603049347) {
                i = -58;
            }
        }
        for (int i = -52; i < -23; ++i) {
            result[375] = (byte) i;
            if (authpack.sha1_32(result) == 1291728481) {
                i = -23;
            }
        }
        // Four values, -86 to -83.
        for (int i = -86; i < -82; ++i) {
            result[376] = (byte) i;
            if (authpack.sha1_32(result) == -955598037) {
                i = -82;
            }
        }
        for (int i = -25; i < -13; ++i) {
            result[377] = (byte) i;
            if (authpack.sha1_32(result) == 1312506210) {
                i = -13;
            }
        }
        for (int i = -37; i < -9; ++i) {
            result[378] = (byte) i;
            if (authpack.sha1_32(result) == -1384298178) {
                i = -9;
            }
        }
        for (int i = 54; i < 72; ++i) {
            result[379] = (byte) i;
            if (authpack.sha1_32(result) == -508429900) {
                i = 72;
            }
        }
        for (int i = -100; i < -95; ++i) {
            result[380] = (byte) i;
            if (authpack.sha1_32(result) == -1243699382) {
                i = -95;
            }
        }
        for (int i = -97; i < -89; ++i) {
            result[381] = (byte) i;
            if (authpack.sha1_32(result) == 343431898) {
                i = -89;
            }
        }
        for (int i = 68; i < 85; ++i) {
            result[382] = (byte) i;
            if (authpack.sha1_32(result) == 837016375) {
                i = 85;
            }
        }
        // Twenty-five values, -7 to 17; 0 would repeat index 382's target.
        for (int i = -7; i < 18; ++i) {
            result[383] = (byte) i;
            if (authpack.sha1_32(result) == 855182873) {
                i = 18;
            }
        }
        // Nineteen values, -9 to 9; 0 would repeat index 383's target, which differs from this
        // one.
        for (int i = -9; i < 10; ++i) {
            result[384] = (byte) i;
            if (authpack.sha1_32(result) == 2020158550) {
                i = 10;
            }
        }
        // Six values, 1 to 6.
        for (int i = 1; i < 7; ++i) {
            result[385] = (byte) i;
            if (authpack.sha1_32(result) == -932938346) {
                i = 7;
            }
        }
        for (int i = 9; i < 20; ++i) {
            result[386] = (byte) i;
            if (authpack.sha1_32(result) == -566066388) {
                i = 20;
            }
        }
        for (int i = -128; i < -118; ++i) {
            result[387] = (byte) i;
            if (authpack.sha1_32(result) == 1147998959) {
                i = -118;
            }
        }
        // Twenty-nine values, -118 to -90.
        for (int i = -118; i < -89; ++i) {
            result[388] = (byte) i;
            if (authpack.sha1_32(result) == -1841601668) {
                i = -89;
            }
        }
        for (int i = -128; i < -102; ++i) {
            result[389] = (byte) i;
            if (authpack.sha1_32(result) == 1592696074) {
                i = -102;
            }
        }
        for (int i = 28; i < 39; ++i) {
            result[390] = (byte) i;
            if (authpack.sha1_32(result) == 1742028721) {
                i = 39;
            }
        }
        for (int i = 109; i < 128; ++i) {
            result[391] = (byte) i;
            if (authpack.sha1_32(result) == 484301667) {
                i = 128;
            }
        }
        for (int i = 113; i < 122; ++i) {
            result[392] = (byte) i;
            if (authpack.sha1_32(result) == 1943851418) {
                i = 122;
            }
        }
        for (int i = -71; i < -58; ++i) {
            result[393] = (byte) i;
            if (authpack.sha1_32(result) == -1734558028) {
                i = -58;
            }
        }
        for (int i = 98; i < 114; ++i) {
            result[394] = (byte) i;
            if (authpack.sha1_32(result) == -1279284944) {
                i = 114;
            }
        }
        for (int i = -40; i < -25; ++i) {
            result[395] = (byte) i;
            if (authpack.sha1_32(result) == 236962910) {
                i = -25;
            }
        }
        for (int i = -51; i < -28; ++i) {
            result[396] = (byte) i;
            if (authpack.sha1_32(result) == -1613414687) {
                i = -28;
            }
        }
        for (int i = 64; i < 75; ++i) {
            result[397] = (byte) i;
            if (authpack.sha1_32(result) == 1497352609) {
                i = 75;
            }
        }
        for (int i = -62; i < -37; ++i) {
            result[398] = (byte) i;
            if (authpack.sha1_32(result) == -2097442935) {
                i = -37;
            }
        }
        for (int i = -88; i < -75; ++i) {
            result[399] = (byte) i;
            if (authpack.sha1_32(result) == 306013949) {
                i = -75;
            }
        }
        for (int i = 86; i < 99; ++i) {
            result[400] = (byte) i;
            if (authpack.sha1_32(result) == -2076719589) {
                i = 99;
            }
        }
        for (int i = -76; i < -56; ++i) {
            result[401] = (byte) i;
            if (authpack.sha1_32(result) == -141932714) {
                i = -56;
            }
        }
        for (int i = -21; i < -6; ++i) {
            result[402] = (byte) i;
            if (authpack.sha1_32(result) == 517409575) {
                i = -6;
            }
        }
        for (int i = -95; i < -80; ++i) {
            result[403] = (byte) i;
            if (authpack.sha1_32(result) == 1100322900) {
                i = -80;
            }
        }
        for (int i = 105; i < 120; ++i) {
            result[404] = (byte) i;
            if (authpack.sha1_32(result) == -914954828) {
                i = 120;
            }
        }
        for (int i = 85; i < 93; ++i) {
            result[405] = (byte) i;
            if (authpack.sha1_32(result) == 1500137202) {
                i = 93;
            }
        }
        for (int i = 104; i < 122; ++i) {
            result[406] = (byte) i;
            if (authpack.sha1_32(result) == -1671580337) {
                i = 122;
            }
        }
        for (int i = 26; i < 39; ++i) {
            result[407] = (byte) i;
            if (authpack.sha1_32(result) == 1905256486) {
                i = 39;
            }
        }
        for (int i = 85; i < 98; ++i) {
            result[408] = (byte) i;
            if (authpack.sha1_32(result) == -1507081029) {
                i = 98;
            }
        }
        for (int i = -56; i < -41; ++i) {
            result[409] = (byte) i;
            if (authpack.sha1_32(result) == -659563379) {
                i = -41;
            }
        }
        for (int i = 66; i < 82; ++i) {
            result[410] = (byte) i;
            if (authpack.sha1_32(result) == -499827195) {
                i = 82;
            }
        }
        // Four values, -116 to -113.
        for (int i = -116; i < -112; ++i) {
            result[411] = (byte) i;
            if (authpack.sha1_32(result) == -2007804939) {
                i = -112;
            }
        }
        for (int i = -48; i < -33; ++i) {
            result[412] = (byte) i;
            if (authpack.sha1_32(result) == -1123285401) {
                i = -33;
            }
        }
        for (int i = 115; i < 128; ++i) {
            result[413] = (byte) i;
            if (authpack.sha1_32(result) == -187621892) {
                i = 128;
            }
        }
        for (int i = 113; i < 128; ++i) {
            result[414] = (byte) i;
            if (authpack.sha1_32(result) == 120742530) {
                i = 128;
            }
        }
        for (int i = 105; i < 119; ++i) {
            result[415] = (byte) i;
            if (authpack.sha1_32(result) == 548405432) {
                i = 119;
            }
        }
        for (int i = -42; i < -28; ++i) {
            result[416] = (byte) i;
            if (authpack.sha1_32(result) == -1524304165) {
                i = -28;
            }
        }
        for (int i = -21; i < -13; ++i) {
            result[417] = (byte) i;
            if (authpack.sha1_32(result) == 272640960) {
                i = -13;
            }
        }
        for (int i = -46; i < -28; ++i) {
            result[418] = (byte) i;
            if (authpack.sha1_32(result) == -231213062) {
                i = -28;
            }
        }
        for (int i = 78; i < 96; ++i) {
            result[419] = (byte) i;
            if (authpack.sha1_32(result) == 1447648422) {
                i = 96;
            }
        }
        for (int i = -59; i < -45; ++i) {
            result[420] = (byte) i;
            if (authpack.sha1_32(result) == 1807670055) {
                i = -45;
            }
        }
        for (int i = -78; i < -51; ++i) {
            result[421] = (byte) i;
            if (authpack.sha1_32(result) == -1300977165) {
                i = -51;
            }
        }
        for (int i = -128; i < -114; ++i) {
            result[422] = (byte) i;
            if (authpack.sha1_32(result) == -119676923) {
                i = -114;
            }
        }
        for (int i = -67; i < -50; ++i) {
            result[423] = (byte) i;
            if (authpack.sha1_32(result) == 2028009331) {
                i = -50;
            }
        }
        for (int i = -69; i < -50; ++i) {
            result[424] = (byte) i;
            if (authpack.sha1_32(result) == -1268797526) {
                i = -50;
            }
        }
        // Five values, -92 to -88.
        for (int i = -92; i < -87; ++i) {
            result[425] = (byte) i;
            if (authpack.sha1_32(result) == -347497150) {
                i = -87;
            }
        }
        for (int i = -31; i < -17; ++i) {
            result[426] = (byte) i;
            if (authpack.sha1_32(result) == 317137069) {
                i = -17;
            }
        }
        for (int i = 24; i < 40; ++i) {
            result[427] = (byte) i;
            if (authpack.sha1_32(result) == 2027425552) {
                i = 40;
            }
        }
        for (int i = 100; i < 118; ++i) {
            result[428] = (byte) i;
            if (authpack.sha1_32(result) == 346077910) {
                i = 118;
            }
        }
        for (int i = 83; i < 96; ++i) {
            result[429] = (byte) i;
            if (authpack.sha1_32(result) == 1808022838) {
                i = 96;
            }
        }
        for (int i = -40; i < -15; ++i) {
            result[430] = (byte) i;
            if (authpack.sha1_32(result) == -844690812) {
                i = -15;
            }
        }
        for (int i = -49; i < -28; ++i) {
            result[431] = (byte) i;
            if (authpack.sha1_32(result) == 202025702) {
                i = -28;
            }
        }
        for (int i = -93; i < -72; ++i) {
            result[432] = (byte) i;
            if (authpack.sha1_32(result) == -306078590) {
                i = -72;
            }
        }
        for (int i = -21; i < -14; ++i) {
            result[433] = (byte) i;
            if (authpack.sha1_32(result) == 1275023587) {
                i = -14;
            }
        }
        for (int i = -108; i < -95; ++i) {
            result[434] = (byte) i;
            if (authpack.sha1_32(result) == -635468662) {
                i = -95;
            }
        }
        for (int i = -128; i < -116; ++i) {
            result[435] = (byte) i;
            if (authpack.sha1_32(result) == 779137011) {
                i = -116;
            }
        }
        for (int i = -128; i < -117; ++i) {
            result[436] = (byte) i;
            if (authpack.sha1_32(result) == -69938866) {
                i = -117;
            }
        }
        for (int i = -108; i < -89; ++i) {
            result[437] = (byte) i;
            if (authpack.sha1_32(result) == -2004957508) {
                i = -89;
            }
        }
        for (int i = 42; i < 64; ++i) {
            result[438] = (byte) i;
            if (authpack.sha1_32(result) == 1400664647) {
                i = 64;
            }
        }
        for (int i = 69; i < 77; ++i) {
            result[439] = (byte) i;
            if (authpack.sha1_32(result) == -927908392) {
                i = 77;
            }
        }
        for (int i = -29; i < -8; ++i) {
            result[440] = (byte) i;
            if (authpack.sha1_32(result) == 2005145560) {
                i = -8;
            }
        }
        for (int i = -112; i < -96; ++i) {
            result[441] = (byte) i;
            if (authpack.sha1_32(result) == -1365483099) {
                i = -96;
            }
        }
        for (int i = 111; i < 121; ++i) {
            result[442] = (byte) i;
            if (authpack.sha1_32(result) == -957450469) {
                i = 121;
            }
        }
        for (int i = 2; i < 9; ++i) {
            result[443] = (byte) i;
            if (authpack.sha1_32(result) == 367287574) {
                i = 9;
            }
        }
        // Nineteen values, -10 to 8; 0 would repeat index 443's target.
        for (int i = -10; i < 9; ++i) {
            result[444] = (byte) i;
            if (authpack.sha1_32(result) == 294936291) {
                i = 9;
            }
        }
        for (int i = 104; i < 121; ++i) {
            result[445] = (byte) i;
            if (authpack.sha1_32(result) == 645136747) {
                i = 121;
            }
        }
        // Thirty-one values, 77 to 107, one of the widest windows.
        for (int i = 77; i < 108; ++i) {
            result[446] = (byte) i;
            if (authpack.sha1_32(result) == 509871512) {
                i = 108;
            }
        }
        for (int i = 63; i < 84; ++i) {
            result[447] = (byte) i;
            if (authpack.sha1_32(result) == -1043909944) {
                i = 84;
            }
        }
        for (int i = -77; i < -70; ++i) {
            result[448] = (byte) i;
            if (authpack.sha1_32(result) == -270864374) {
                i = -70;
            }
        }
        // Index 449 is fixed at -50, unsigned 206, with no digest comparison.
        result[449] = (byte) -50;
        authpack.sha1_32(result);
        // The first search after the literal at index 449; eleven values, -120 to -110.
        for (int i = -120; i < -109; ++i) {
            result[450] = (byte) i;
            if (authpack.sha1_32(result) == 1341183699) {
                i = -109;
            }
        }
        for (int i = 77; i < 94; ++i) {
            result[451] = (byte) i;
            if (authpack.sha1_32(result) == 2040953056) {
                i = 94;
            }
        }
        for (int i = 106; i < 128; ++i) {
            result[452] = (byte) i;
            if (authpack.sha1_32(result) == -393921014) {
                i = 128;
            }
        }
        for (int i = -6; i < 19; ++i) {
            result[453] = (byte) i;
            if (authpack.sha1_32(result) == 1035755459) {
                i = 19;
            }
        }
        for (int i = -128; i < -117; ++i) {
            result[454] = (byte) i;
            if (authpack.sha1_32(result) == -738057443) {
                i = -117;
            }
        }
        for (int i = 89; i < 112; ++i) {
            result[455] = (byte) i;
            if (authpack.sha1_32(result) == -478090693) {
                i = 112;
            }
        }
        for (int i = -33; i < -15; ++i) {
            result[456] = (byte) i;
            if (authpack.sha1_32(result) == -410765042) {
                i = -15;
            }
        }
        for (int i = -103; i < -82; ++i) {
            result[457] = (byte) i;
            if (authpack.sha1_32(result) == -1499857215) {
                i = -82;
            }
        }
        for (int i = -106; i < -89; ++i) {
            result[458] = (byte) i;
            if (authpack.sha1_32(result) == 1258365312) {
                i = -89;
            }
        }
        for (int i = -122; i < -102; ++i) {
            result[459] = (byte) i;
            if (authpack.sha1_32(result) == -483311858) {
                i = -102;
            }
        }
        for (int i = -24; i < -8; ++i) {
            result[460] = (byte) i;
            if (authpack.sha1_32(result) == 444461036) {
                i = -8;
            }
        }
        for (int i = -109; i < -94; ++i) {
            result[461] = (byte) i;
            if (authpack.sha1_32(result) == 504178225) {
                i = -94;
            }
        }
        // Four values, -107 to -104.
        for (int i = -107; i < -103; ++i) {
            result[462] = (byte) i;
            if (authpack.sha1_32(result) == 1203008504) {
                i = -103;
            }
        }
        for (int i = -123; i < -103; ++i) {
            result[463] = (byte) i;
            if (authpack.sha1_32(result) == -1426629324) {
                i = -103;
            }
        }
        // Twenty-nine values, 3 to 31.
        for (int i = 3; i < 32; ++i) {
            result[464] = (byte) i;
            if (authpack.sha1_32(result) == -201449614) {
                i = 32;
            }
        }
        for (int i = 11; i < 28; ++i) {
            result[465] = (byte) i;
            if (authpack.sha1_32(result) == 76843644) {
                i = 28;
            }
        }
        for (int i = 99; i < 107; ++i) {
            result[466] = (byte) i;
            if (authpack.sha1_32(result) == -1108970426) {
                i = 107;
            }
        }
        for (int i = 77; i < 87; ++i) {
            result[467] = (byte) i;
            if (authpack.sha1_32(result) == 1216199917) {
                i = 87;
            }
        }
        for (int i = -36; i < -17; ++i) {
            result[468] = (byte) i;
            if (authpack.sha1_32(result) == -1266199825) {
                i = -17;
            }
        }
        for (int i = 65; i < 81; ++i) {
            result[469] = (byte) i;
            if (authpack.sha1_32(result) == -23630142) {
                i = 81;
            }
        }
        for (int i = 13; i < 30; ++i) {
            result[470] = (byte) i;
            if (authpack.sha1_32(result) == 1474769875) {
                i = 30;
            }
        }
        for (int i = -68; i < -47; ++i) {
            result[471] = (byte) i;
            if (authpack.sha1_32(result) == 1152830527) {
                i = -47;
            }
        }
        for (int i = 23; i < 36; ++i) {
            result[472] = (byte) i;
            if (authpack.sha1_32(result) == 900829435) {
                i = 36;
            }
        }
        for (int i = 108; i < 121; ++i) {
            result[473] = (byte) i;
            if (authpack.sha1_32(result) == 1243951216) {
                i = 121;
            }
        }
        for (int i = -123; i < -108; ++i) {
            result[474] = (byte) i;
            if (authpack.sha1_32(result) == 446785311) {
                i = -108;
            }
        }
        for (int i = -88; i < -68; ++i) {
            result[475] = (byte) i;
            if (authpack.sha1_32(result) == 119132155) {
                i = -68;
            }
        }
        for (int i = -80; i < -59; ++i) {
            result[476] = (byte) i;
            if (authpack.sha1_32(result) == 1084937125) {
                i = -59;
            }
        }
        for (int i = 49; i < 60; ++i) {
            result[477] = (byte) i;
            if (authpack.sha1_32(result) == 2032095563) {
                i = 60;
            }
        }
        for (int i = 107; i < 128; ++i) {
            result[478] = (byte) i;
            if (authpack.sha1_32(result) == 2060827400) {
                i = 128;
            }
        }
        for (int i = -27; i < -11; ++i) {
            result[479] = (byte) i;
            if (authpack.sha1_32(result) == 1097207370) {
                i = -11;
            }
        }
        for (int i = -84; i < -64; ++i) {
            result[480] = (byte) i;
            if (authpack.sha1_32(result) == -72946905) {
                i = -64;
            }
        }
        for (int i = -60; i < -42; ++i) {
            result[481] = (byte) i;
            if (authpack.sha1_32(result) == 685615460) {
                i = -42;
            }
        }
        for (int i = -15; i < 4; ++i) {
            result[482] = (byte) i;
            if (authpack.sha1_32(result) == -1251422282) {
                i = 4;
            }
        }
        for (int i = -56; i < -39; ++i) {
            result[483] = (byte) i;
            if (authpack.sha1_32(result) == 1393210716) {
                i = -39;
            }
        }
        for (int i = -111; i < -87; ++i) {
            result[484] = (byte) i;
            if (authpack.sha1_32(result) == -188558164) {
                i = -87;
            }
        }
        for (int i = -75; i < -57; ++i) {
            result[485] = (byte) i;
            if (authpack.sha1_32(result) == 373817201) {
                i = -57;
            }
        }
        for (int i = 97; i < 113; ++i) {
            result[486] = (byte) i;
            if (authpack.sha1_32(result) == 1135078164) {
                i = 113;
            }
        }
        for (int i = -99; i < -80; ++i) {
            result[487] = (byte) i;
            if (authpack.sha1_32(result) == -682099295) {
                i = -80;
            }
        }
        for (int i = 30; i < 49; ++i) {
            result[488] = (byte) i;
            if (authpack.sha1_32(result) == 136353530) {
                i = 49;
            }
        }
        for (int i = -75; i < -57; ++i) {
            result[489] = (byte) i;
            if (authpack.sha1_32(result) == -208661856) {
                i = -57;
            }
        }
        for (int i = -51; i < -38; ++i) {
            result[490] = (byte) i;
            if (authpack.sha1_32(result) == 2000255520) {
                i = -38;
            }
        }
        for (int i = 96; i < 112; ++i) {
            result[491] = (byte) i;
            if (authpack.sha1_32(result) == -412148682) {
                i = 112;
            }
        }
        for (int i = 3; i < 26; ++i) {
            result[492] = (byte) i;
            if (authpack.sha1_32(result) == -1502989935) {
                i = 26;
            }
        }
        // The bound 0 excludes 0, so index 493 tries -18 to -1, eighteen values.
        for (int i = -18; i < 0; ++i) {
            result[493] = (byte) i;
            if (authpack.sha1_32(result) == -793211711) {
                i = 0;
            }
        }
        for (int i = 37; i < 64; ++i) {
            result[494] = (byte) i;
            if (authpack.sha1_32(result) == -1982570966) {
                i = 64;
            }
        }
        for (int i = 116; i < 128; ++i) {
            result[495] = (byte) i;
            if (authpack.sha1_32(result) == 84622320) {
                i = 128;
            }
        }
        for (int i = 63; i < 81; ++i) {
            result[496] = (byte) i;
            if (authpack.sha1_32(result) == -757703292) {
                i = 81;
            }
        }
        for (int i = 88; i < 104; ++i) {
            result[497] = (byte) i;
            if (authpack.sha1_32(result) == 1624072445) {
                i = 104;
            }
        }
        for (int i = 45; i < 64; ++i) {
            result[498] = (byte) i;
            if (authpack.sha1_32(result) == -563063492) {
                i = 64;
            }
        }
        for (int i = -25; i < -7; ++i) {
            result[499] = (byte) i;
            if (authpack.sha1_32(result) == 1218359322) {
                i = -7;
            }
        }
        for (int i = 9; i < 35; ++i) {
            result[500] = (byte) i;
            if (authpack.sha1_32(result) == -1794911629) {
                i = 35;
            }
        }
        for (int i = 47; i < 66; ++i) {
            result[501] = (byte) i;
            if (authpack.sha1_32(result) == -2049569232) {
                i = 66;
            }
        }
        for (int i = 19; i < 39; ++i) {
            result[502] = (byte) i;
            if (authpack.sha1_32(result) == -2076866898) {
                i = 39;
            }
        }
        // Thirty values, -28 to 1; 0 would repeat index 502's target.
        for (int i = -28; i < 2; ++i) {
            result[503] = (byte) i;
            if (authpack.sha1_32(result) == 1213058923) {
                i = 2;
            }
        }
        for (int i = -114; i < -100; ++i) {
            result[504] = (byte) i;
            if (authpack.sha1_32(result) == 1568835503) {
                i = -100;
            }
        }
        for (int i = -46; i < -28; ++i) {
            result[505] = (byte) i;
            if (authpack.sha1_32(result) == -609942203) {
                i = -28;
            }
        }
        for (int i = -65; i < -46; ++i) {
            result[506] = (byte) i;
            if (authpack.sha1_32(result) == 1759917340) {
                i = -46;
            }
        }
        for (int i = 118; i < 128; ++i) {
            result[507] = (byte) i;
            if (authpack.sha1_32(result) == -346504873) {
                i = 128;
            }
        }
        for (int i = -128; i < -115; ++i) {
            result[508] = (byte) i;
            if (authpack.sha1_32(result) == 1865885728) {
                i = -115;
            }
        }
        for (int i = 53; i < 74; ++i) {
            result[509] = (byte) i;
            if (authpack.sha1_32(result) == -1440762029) {
                i = 74;
            }
        }
        for (int i = 39; i < 67; ++i) {
            result[510] = (byte) i;
            if (authpack.sha1_32(result) == -1302924361) {
                i = 67;
            }
        }
        for (int i = 11; i < 23; ++i) {
            result[511] = (byte) i;
            if (authpack.sha1_32(result) == -358219460) {
                i = 23;
            }
        }
        for (int i = 78; i < 91; ++i) {
            result[512] = (byte) i;
            if (authpack.sha1_32(result) == -1121779623) {
                i = 91;
            }
        }
        for (int i = -67; i < -48; ++i) {
            result[513] = (byte) i;
            if (authpack.sha1_32(result) == -237906989) {
                i = -48;
            }
        }
        for (int i = -105; i < -83; ++i) {
            result[514] = (byte) i;
            if (authpack.sha1_32(result) == 544088220) {
                i = -83;
            }
        }
        for (int i = 3; i < 23; ++i) {
            result[515] = (byte) i;
            if (authpack.sha1_32(result) == 631939859) {
                i = 23;
            }
        }
        for (int i = 36; i < 43; ++i) {
            result[516] = (byte) i;
            if (authpack.sha1_32(result) == 998553423) {
                i = 43;
            }
        }
        for (int i = -9; i < 14; ++i) {
            result[517] = (byte) i;
            if (authpack.sha1_32(result) == -2118557806) {
                i = 14;
            }
        }
        for (int i = 103; i < 110; ++i) {
            result[518] = (byte) i;
            if (authpack.sha1_32(result) == -1974739100) {
                i = 110;
            }
        }
        for (int i = 96; i < 107; ++i) {
            result[519] = (byte) i;
            if (authpack.sha1_32(result) == 1151069348) {
                i = 107;
            }
        }
        for (int i = -124; i < -99; ++i) {
            result[520] = (byte) i;
            if (authpack.sha1_32(result) == -1331969338) {
                i = -99;
            }
        }
        // A two-value window, 71 and 72.
        for (int i = 71; i < 73; ++i) {
            result[521] = (byte) i;
            if (authpack.sha1_32(result) == -1444112568) {
                i = 73;
            }
        }
        for (int i = 63; i < 88; ++i) {
            result[522] = (byte) i;
            if (authpack.sha1_32(result) == 1006422402) {
                i = 88;
            }
        }
        for (int i = 108; i < 117; ++i) {
            result[523] = (byte) i;
            if (authpack.sha1_32(result) == 1803102553) {
                i = 117;
            }
        }
        for (int i = -13; i < 10; ++i) {
            result[524] = (byte) i;
            if (authpack.sha1_32(result) == -1623627769) {
                i = 10;
            }
        }
        for (int i = -47; i < -33; ++i) {
            result[525] = (byte) i;
            if (authpack.sha1_32(result) == 620434510) {
                i = -33;
            }
        }
        for (int i = 111; i < 126; ++i) {
            result[526] = (byte) i;
            if (authpack.sha1_32(result) == 440348579) {
                i = 126;
            }
        }
        for (int i = -86; i < -68; ++i) {
            result[527] = (byte) i;
            if (authpack.sha1_32(result) == -1841350306) {
                i = -68;
            }
        }
        for (int i = -61; i < -43; ++i) {
            result[528] = (byte) i;
            if (authpack.sha1_32(result) == -457130771) {
                i = -43;
            }
        }
        for (int i = 51; i < 76; ++i) {
            result[529] = (byte) i;
            if (authpack.sha1_32(result) == -1116828561) {
                i = 76;
            }
        }
        for (int i = 85; i < 111; ++i) {
            result[530] = (byte) i;
            if (authpack.sha1_32(result) == 2101074253) {
                i = 111;
            }
        }
        for (int i = 56; i < 74; ++i) {
            result[531] = (byte) i;
            if (authpack.sha1_32(result) == -1758660192) {
                i = 74;
            }
        }
        for (int i = -106; i < -90; ++i) {
            result[532] = (byte) i;
            if (authpack.sha1_32(result) == -133950859) {
                i = -90;
            }
        }
        for (int i = -69; i < -46; ++i) {
            result[533] = (byte) i;
            if (authpack.sha1_32(result) == -664511426) {
                i = -46;
            }
        }
        for (int i = 42; i < 56; ++i) {
            result[534] = (byte) i;
            if (authpack.sha1_32(result) == -1110650073) {
                i = 56;
            }
        }
        for (int i = -92; i < -68; ++i) {
            result[535] = (byte) i;
            if (authpack.sha1_32(result) == -1080939013) {
                i = -68;
            }
        }
        // Five values, -33 to -29.
        for (int i = -33; i < -28; ++i) {
            result[536] = (byte) i;
            if (authpack.sha1_32(result) == 1935749638) {
                i = -28;
            }
        }
        for (int i = -87; i < -72; ++i) {
            result[537] = (byte) i;
            if (authpack.sha1_32(result) == 1242755792) {
                i = -72;
            }
        }
        for (int i = -84; i < -75; ++i) {
            result[538] = (byte) i;
            if (authpack.sha1_32(result) == 356376765) {
                i = -75;
            }
        }
        for (int i = -61; i < -51; ++i) {
            result[539] = (byte) i;
            if (authpack.sha1_32(result) == -1785856416) {
                i = -51;
            }
        }
        for (int i = -128; i < -117; ++i) {
            result[540] = (byte) i;
            if (authpack.sha1_32(result) == 1418985686) {
                i = -117;
            }
        }
        for (int i = -74; i < -64; ++i) {
            result[541] = (byte) i;
            if (authpack.sha1_32(result) == -705403967) {
                i = -64;
            }
        }
        for (int i = -47; i < -37; ++i) {
            result[542] = (byte) i;
            if (authpack.sha1_32(result) == -835424388) {
                i = -37;
            }
        }
        for (int i = 110; i < 128; ++i) {
            result[543] = (byte) i;
            if (authpack.sha1_32(result) == 1302841325) {
                i = 128;
            }
        }
        for (int i = -126; i < -117; ++i) {
            result[544] = (byte) i;
            if (authpack.sha1_32(result) == -1891844717) {
                i = -117;
            }
        }
        for (int i = -128; i < -106; ++i) {
            result[545] = (byte) i;
            if (authpack.sha1_32(result) == 334351450) {
                i = -106;
            }
        }
        // Twenty-five values, -22 to 2; 0 would repeat index 545's target.
        for (int i = -22; i < 3; ++i) {
            result[546] = (byte) i;
            if (authpack.sha1_32(result) == -435812131) {
                i = 3;
            }
        }
        for (int i = -94; i < -72; ++i) {
            result[547] = (byte) i;
            if (authpack.sha1_32(result) == -637846086) {
                i = -72;
            }
        }
        for (int i = 54; i < 76; ++i) {
            result[548] = (byte) i;
            if (authpack.sha1_32(result) == 878351094) {
                i = 76;
            }
        }
        for (int i = -128; i < -116; ++i) {
            result[549] = (byte) i;
            if (authpack.sha1_32(result) == 1362463281) {
                i = -116;
            }
        }
        for (int i = -70; i < -54; ++i) {
            result[550] = (byte) i;
            if (authpack.sha1_32(result) == -1998298922) {
                i = -54;
            }
        }
        for (int i = 96; i < 113; ++i) {
            result[551] = (byte) i;
            if (authpack.sha1_32(result) == 1962986897) {
                i = 113;
            }
        }
        for (int i = -108; i < -83; ++i) {
            result[552] = (byte) i;
            if (authpack.sha1_32(result) == 1564892711) {
                i = -83;
            }
        }
        for (int i = -22; i < -8; ++i) {
            result[553] = (byte) i;
            if (authpack.sha1_32(result) == 2032412598) {
                i = -8;
            }
        }
        for (int i = -115; i < -103; ++i) {
            result[554] = (byte) i;
            if (authpack.sha1_32(result) == 1580482000) {
                i = -103;
            }
        }
        for (int i = 16; i < 39; ++i) {
            result[555] = (byte) i;
            if (authpack.sha1_32(result) == 1308085844) {
                i = 39;
            }
        }
        for (int i = -22; i < -2; ++i) {
            result[556] = (byte) i;
            if (authpack.sha1_32(result) == 751707448) {
                i = -2;
            }
        }
        // Four values, 22 to 25.
        for (int i = 22; i < 26; ++i) {
            result[557] = (byte) i;
            if (authpack.sha1_32(result) == -948527130) {
                i = 26;
            }
        }
        for (int i = -12; i < 3; ++i) {
            result[558] = (byte) i;
            if (authpack.sha1_32(result) == -1215411856) {
                i = 3;
            }
        }
        for (int i = 65; i < 89; ++i) {
            result[559] = (byte) i;
            if (authpack.sha1_32(result) == 2051366204) {
                i = 89;
            }
        }
        for (int i = 91; i < 112; ++i) {
            result[560] = (byte) i;
            if (authpack.sha1_32(result) == 1235973179) {
                i = 112;
            }
        }
        // Twenty-eight values, -69 to -42.
        for (int i = -69; i < -41; ++i) {
            result[561] = (byte) i;
            if (authpack.sha1_32(result) == 166361610) {
                i = -41;
            }
        }
        for (int i = -109; i < -90; ++i) {
            result[562] = (byte) i;
            if (authpack.sha1_32(result) == -342686291) {
                i = -90;
            }
        }
        for (int i = 28; i < 34; ++i) {
            result[563] = (byte) i;
            if (authpack.sha1_32(result) == -897775924) {
                i = 34;
            }
        }
        for (int i = -56; i < -38; ++i) {
            result[564] = (byte) i;
            if (authpack.sha1_32(result) == -731662074) {
                i = -38;
            }
        }
        // Four values, 6 to 9.
        for (int i = 6; i < 10; ++i) {
            result[565] = (byte) i;
            if (authpack.sha1_32(result) == -1813982130) {
                i = 10;
            }
        }
        for (int i = 2; i < 17; ++i) {
            result[566] = (byte) i;
            if (authpack.sha1_32(result) == -1148827690) {
                i = 17;
            }
        }
        for (int i = 78; i < 88; ++i) {
            result[567] = (byte) i;
            if (authpack.sha1_32(result) == 133732765) {
                i = 88;
            }
        }
        for (int i = -111; i < -103; ++i) {
            result[568] = (byte) i;
            if (authpack.sha1_32(result) == 933664112) {
                i = -103;
            }
        }
        // Twenty-eight values, -37 to -10.
        for (int i = -37; i < -9; ++i) {
            result[569] = (byte) i;
            if (authpack.sha1_32(result) == 1945806686) {
                i = -9;
            }
        }
        for (int i = 20; i < 33; ++i) {
            result[570] = (byte) i;
            if (authpack.sha1_32(result) == -1123980270) {
                i = 33;
            }
        }
        for (int i = -107; i < -98; ++i) {
            result[571] = (byte) i;
            if (authpack.sha1_32(result) == -246094417) {
                i = -98;
            }
        }
        for (int i = -41; i < -27; ++i) {
            result[572] = (byte) i;
            if (authpack.sha1_32(result) == -922003508) {
                i = -27;
            }
        }
        for (int i = -53; i < -30; ++i) {
            result[573] = (byte) i;
            if (authpack.sha1_32(result) == 643048807) {
                i = -30;
            }
        }
        for (int i = 28; i < 51; ++i) {
            result[574] = (byte) i;
            if (authpack.sha1_32(result) == -776431343) {
                i = 51;
            }
        }
        for (int i = 14; i < 27; ++i) {
            result[575] = (byte) i;
            if (authpack.sha1_32(result) == -445777545) {
                i = 27;
            }
        }
        for (int i = 15; i < 31; ++i) {
            result[576] = (byte) i;
            if (authpack.sha1_32(result) == 777551444) {
                i = 31;
            }
        }
        for (int i = 71; i < 84; ++i) {
            result[577] = (byte) i;
            if (authpack.sha1_32(result) == -1494854186) {
                i = 84;
            }
        }
        for (int i = 69; i < 82; ++i) {
            result[578] = (byte) i;
            if (authpack.sha1_32(result) == -1591498693) {
                i = 82;
            }
        }
        for (int i = -39; i < -30; ++i) {
            result[579] = (byte) i;
            if (authpack.sha1_32(result) == -408647035) {
                i = -30;
            }
        }
        // A two-value window, 121 and 122.
        for (int i = 121; i < 123; ++i) {
            result[580] = (byte) i;
            if (authpack.sha1_32(result) == 1490673796) {
                i = 123;
            }
        }
        for (int i = -118; i < -111; ++i) {
            result[581] = (byte) i;
            if (authpack.sha1_32(result) == -1417175233) {
                i = -111;
            }
        }
        for (int i = 105; i < 124; ++i) {
            result[582] = (byte) i;
            if (authpack.sha1_32(result) == 655882197) {
                i = 124;
            }
        }
        for (int i = 119; i < 126; ++i) {
            result[583] = (byte) i;
            if (authpack.sha1_32(result) == -1409351077) {
                i = 126;
            }
        }
        for (int i = 45; i < 63; ++i) {
            result[584] = (byte) i;
            if (authpack.sha1_32(result) == 682343304) {
                i = 63;
            }
        }
        // Three values, -85 to -83.
        for (int i = -85; i < -82; ++i) {
            result[585] = (byte) i;
            if (authpack.sha1_32(result) == -9609988) {
                i = -82;
            }
        }
        for (int i = -53; i < -48; ++i) {
            result[586] = (byte) i;
            if (authpack.sha1_32(result) == -1767273795) {
                i = -48;
            }
        }
        for (int i = -27; i < -8; ++i) {
            result[587] = (byte) i;
            if (authpack.sha1_32(result) == 1730577401) {
                i = -8;
            }
        }
        for (int i = -115; i < -102; ++i) {
            result[588] = (byte) i;
            if (authpack.sha1_32(result) == 264892966) {
                i = -102;
            }
        }
        for (int i = -120; i < -106; ++i) {
            result[589] = (byte) i;
            if (authpack.sha1_32(result) == 1549060765) {
                i = -106;
            }
        }
        // Twenty values, -10 to 9; 0 would repeat index 589's target.
        for (int i = -10; i < 10; ++i) {
            result[590] = (byte) i;
            if (authpack.sha1_32(result) == 350699055) {
                i = 10;
            }
        }
        for (int i = -27; i < -1; ++i) {
            result[591] = (byte) i;
            if (authpack.sha1_32(result) == 1947960531) {
                i = -1;
            }
        }
        for (int i = 49; i < 71; ++i) {
            result[592] = (byte) i;
            if (authpack.sha1_32(result) == 1975580946) {
                i = 71;
            }
        }
        for (int i = 51; i < 60; ++i) {
            result[593] = (byte) i;
            if (authpack.sha1_32(result) == 1038997747) {
                i = 60;
            }
        }
        for (int i = -69; i < -57; ++i) {
            result[594] = (byte) i;
            if (authpack.sha1_32(result) == -21420132) {
                i = -57;
            }
        }
        for (int i = -81; i < -71; ++i) {
            result[595] = (byte) i;
            if (authpack.sha1_32(result) == -1426310433) {
                i = -71;
            }
        }
        for (int i = 13; i < 23; ++i) {
            result[596] = (byte) i;
            if (authpack.sha1_32(result) == 275997330) {
                i = 23;
            }
        }
        for (int i = -15; i < -1; ++i) {
            result[597] = (byte) i;
            if (authpack.sha1_32(result) == -1218688136) {
                i = -1;
            }
        }
        for (int i = 61; i < 72; ++i) {
            result[598] = (byte) i;
            if (authpack.sha1_32(result) == 1773208654) {
                i = 72;
            }
        }
        for (int i = 110; i < 124; ++i) {
            result[599] = (byte) i;
            if (authpack.sha1_32(result) == 1730824886) {
                i = 124;
            }
        }
        // Three values, 85 to 87.
        for (int i = 85; i < 88; ++i) {
            result[600] = (byte) i;
            if (authpack.sha1_32(result) == -1122519652) {
                i = 88;
            }
        }
        for (int i = -10; i < 7; ++i) {
            result[601] = (byte) i;
            if (authpack.sha1_32(result) == 1050941275) {
                i = 7;
            }
        }
        for (int i = -128; i < -110; ++i) {
            result[602] = (byte) i;
            if (authpack.sha1_32(result) == -681152344) {
                i = -110;
            }
        }
        for (int i = -50; i < -34; ++i) {
            result[603] = (byte) i;
            if (authpack.sha1_32(result) == 2044037821) {
                i = -34;
            }
        }
        for (int i = 42; i < 51; ++i) {
            result[604] = (byte) i;
            if (authpack.sha1_32(result) == -309176175) {
                i = 51;
            }
        }
        for (int i = 115; i < 128; ++i) {
            result[605] = (byte) i;
            if (authpack.sha1_32(result) == -1530876826) {
                i = 128;
            }
        }
        for (int i = -41; i < -33; ++i) {
            result[606] = (byte) i;
            if (authpack.sha1_32(result) == -581065910) {
                i = -33;
            }
        }
        for (int i = -114; i < -104; ++i) {
            result[607] = (byte) i;
            if (authpack.sha1_32(result) == -1731424962) {
                i = -104;
            }
        }
        for (int i = 73; i < 87; ++i) {
            result[608] = (byte) i;
            if (authpack.sha1_32(result) == 138735969) {
                i = 87;
            }
        }
        for (int i = -50; i < -35; ++i) {
            result[609] = (byte) i;
            if (authpack.sha1_32(result) == 1970514029) {
                i = -35;
            }
        }
        for (int i = 101; i < 116; ++i) {
            result[610] = (byte) i;
            if (authpack.sha1_32(result) == -315609270) {
                i = 116;
            }
        }
        for (int i = -107; i < -90; ++i) {
            result[611] = (byte) i;
            if (authpack.sha1_32(result) == -822549561) {
                i = -90;
            }
        }
        for (int i = -111; i < -98; ++i) {
            result[612] = (byte) i;
            if (authpack.sha1_32(result) == 2029337865) {
                i = -98;
            }
        }
        // Four values, 86 to 89.
        for (int i = 86; i < 90; ++i) {
            result[613] = (byte) i;
            if (authpack.sha1_32(result) == 277911153) {
                i = 90;
            }
        }
        for (int i = -128; i < -119; ++i) {
            result[614] = (byte) i;
            if (authpack.sha1_32(result) == -89329897) {
                i = -119;
            }
        }
        for (int i = 2; i < 10; ++i) {
            result[615] = (byte) i;
            if (authpack.sha1_32(result) == 1501860768) {
                i = 10;
            }
        }
        for (int i = 67; i < 83; ++i) {
            result[616] = (byte) i;
            if (authpack.sha1_32(result) == 764819453) {
                i = 83;
            }
        }
        // Fifteen values, 113 to 127; index 617's target is also the target for index 618 below.
        for (int i = 113; i < 128; ++i) {
            result[617] = (byte) i;
            if (authpack.sha1_32(result) == 410952750) {
                i = 128;
            }
        }
        // The target repeats index 617's. Writing 0 leaves the array identical to the state index
        // 617 matched on, so 0 reproduces that digest and matches once reached, if index 617
        // matched; -6 to -1 are tried first, and only a 32-bit coincidence could stop the search
        // earlier.
        for (int i = -6; i < 11; ++i) {
            result[618] = (byte) i;
            if (authpack.sha1_32(result) == 410952750) {
                // i = 11 ends the search. With 0 found, index 618 holds 0, the same as its initial
                // value.
                i = 11;
            }
        }
        // Index 618's zero left the buffer unchanged, so this digest is taken over the same bytes
        // that index 617's check saw plus this candidate; nineteen values, -57 to -39.
        for (int i = -57; i < -38; ++i) {
            result[619] = (byte) i;
            if (authpack.sha1_32(result) == 118382835) {
                i = -38;
            }
        }
        for (int i = -54; i < -29; ++i) {
            result[620] = (byte) i;
            if (authpack.sha1_32(result) == -652387949) {
                i = -29;
            }
        }
        for (int i = 74; i < 94; ++i) {
            result[621] = (byte) i;
            if (authpack.sha1_32(result) == -2112502590) {
                i = 94;
            }
        }
        for (int i = -42; i < -19; ++i) {
            result[622] = (byte) i;
            if (authpack.sha1_32(result) == -306450131) {
                i = -19;
            }
        }
        for (int i = -111; i < -97; ++i) {
            result[623] = (byte) i;
            if (authpack.sha1_32(result) == -1183008996) {
                i = -97;
            }
        }
        for (int i = 86; i < 108; ++i) {
            result[624] = (byte) i;
            if (authpack.sha1_32(result) == -1030346057) {
                i = 108;
            }
        }
        // Thirty values, -62 to -33.
        for (int i = -62; i < -32; ++i) {
            result[625] = (byte) i;
            if (authpack.sha1_32(result) == -2034360707) {
                i = -32;
            }
        }
        for (int i = -128; i < -105; ++i) {
            result[626] = (byte) i;
            if (authpack.sha1_32(result) == 752506012) {
                i = -105;
            }
        }
        for (int i = 80; i < 94; ++i) {
            result[627] = (byte) i;
            if (authpack.sha1_32(result) == 1185766912) {
                i = 94;
            }
        }
        for (int i = 13; i < 28; ++i) {
            result[628] = (byte) i;
            if (authpack.sha1_32(result) == 1947158164) {
                i = 28;
            }
        }
        for (int i = 26; i < 39; ++i) {
            result[629] = (byte) i;
            if (authpack.sha1_32(result) == -1972457232) {
                i = 39;
            }
        }
        for (int i = 38; i < 58; ++i) {
            result[630] = (byte) i;
            if (authpack.sha1_32(result) == 483204345) {
                i = 58;
            }
        }
        for (int i = 60; i < 81; ++i) {
            result[631] = (byte) i;
            if (authpack.sha1_32(result) == -1892917156) {
                i = 81;
            }
        }
        for (int i = -102; i < -93; ++i) {
            result[632] = (byte) i;
            if (authpack.sha1_32(result) == -2129675356) {
                i = -93;
            }
        }
        for (int i = 6; i < 32; ++i) {
            result[633] = (byte) i;
            if (authpack.sha1_32(result) == -1007589685) {
                i = 32;
            }
        }
        for (int i = -86; i < -62; ++i) {
            result[634] = (byte) i;
            if (authpack.sha1_32(result) == 1581042779) {
                i = -62;
            }
        }
        for (int i = -52; i < -38; ++i) {
            result[635] = (byte) i;
            if (authpack.sha1_32(result) == -1285977224) {
                i = -38;
            }
        }
        for (int i = -18; i < 4; ++i) {
            result[636] = (byte) i;
            if (authpack.sha1_32(result) == -226540097) {
                i = 4;
            }
        }
        // Eight values, -3 to 4; 0 would repeat index 636's target.
        for (int i = -3; i < 5; ++i) {
            result[637] = (byte) i;
            if (authpack.sha1_32(result) == 383548344) {
                i = 5;
            }
        }
        for (int i = 43; i < 58; ++i) {
            result[638] = (byte) i;
            if (authpack.sha1_32(result) == 1377123892) {
                i = 58;
            }
        }
        for (int i = -10; i < 3; ++i) {
            result[639] = (byte) i;
            if (authpack.sha1_32(result) == -2081389904) {
                i = 3;
            }
        }
        for (int i = 9; i < 17; ++i) {
            result[640] = (byte) i;
            if (authpack.sha1_32(result) == 2021999548) {
                i = 17;
            }
        }
        for (int i = -84; i < -68; ++i) {
            result[641] = (byte) i;
            if (authpack.sha1_32(result) == 1622220122) {
                i = -68;
            }
        }
        for (int i = 24; i < 40; ++i) {
            result[642] = (byte) i;
            if (authpack.sha1_32(result) == 714203316) {
                i = 40;
            }
        }
        for (int i = -40; i < -15; ++i) {
            result[643] = (byte) i;
            if (authpack.sha1_32(result) == 1820245903) {
                i = -15;
            }
        }
        for (int i = -28; i < -8; ++i) {
            result[644] = (byte) i;
            if (authpack.sha1_32(result) == -1660481727) {
                i = -8;
            }
        }
        for (int i = 45; i < 67; ++i) {
            result[645] = (byte) i;
            if (authpack.sha1_32(result) == -1655174793) {
                i = 67;
            }
        }
        for (int i = 89; i < 103; ++i) {
            result[646] = (byte) i;
            if (authpack.sha1_32(result) == 1245347134) {
                i = 103;
            }
        }
        for (int i = -124; i < -105; ++i) {
            result[647] = (byte) i;
            if (authpack.sha1_32(result) == 1984471754) {
                i = -105;
            }
        }
        for (int i = -126; i < -118; ++i) {
            result[648] = (byte) i;
            if (authpack.sha1_32(result) == 256806387) {
                i = -118;
            }
        }
        for (int i = -82; i < -67; ++i) {
            result[649] = (byte) i;
            if (authpack.sha1_32(result) == -510014413) {
                i = -67;
            }
        }
        for (int i = -14; i < -9; ++i) {
            result[650] = (byte) i;
            if (authpack.sha1_32(result) == -1936477279) {
                i = -9;
            }
        }
        for (int i = 14; i < 33; ++i) {
            result[651] = (byte) i;
            if (authpack.sha1_32(result) == -1304883361) {
                i = 33;
            }
        }
        for (int i = -98; i < -90; ++i) {
            result[652] = (byte) i;
            if (authpack.sha1_32(result) == 661879948) {
                i = -90;
            }
        }
        for (int i = -56; i < -41; ++i) {
            result[653] = (byte) i;
            if (authpack.sha1_32(result) == -159689836) {
                i = -41;
            }
        }
        for (int i = 52; i < 58; ++i) {
            result[654] = (byte) i;
            if (authpack.sha1_32(result) == 599947038) {
                i = 58;
            }
        }
        for (int i = 55; i < 78; ++i) {
            result[655] = (byte) i;
            if (authpack.sha1_32(result) == 1452566686) {
                i = 78;
            }
        }
        for (int i = -118; i < -96; ++i) {
            result[656] = (byte) i;
            if (authpack.sha1_32(result) == 1991411962) {
                i = -96;
            }
        }
        for (int i = 21; i < 45; ++i) {
            result[657] = (byte) i;
            if (authpack.sha1_32(result) == 870269302) {
                i = 45;
            }
        }
        for (int i = -102; i < -82; ++i) {
            result[658] = (byte) i;
            if (authpack.sha1_32(result) == 437485565) {
                i = -82;
            }
        }
        for (int i = -124; i < -113; ++i) {
            result[659] = (byte) i;
            if (authpack.sha1_32(result) == 456893115) {
                i = -113;
            }
        }
        // Five values, -26 to -22.
        for (int i = -26; i < -21; ++i) {
            result[660] = (byte) i;
            if (authpack.sha1_32(result) == -473208552) {
                i = -21;
            }
        }
        for (int i = -40; i < -11; ++i) {
            result[661] = (byte) i;
            if (authpack.sha1_32(result) == 1078427799) {
                i = -11;
            }
        }
        for (int i = -104; i < -81; ++i) {
            result[662] = (byte) i;
            if (authpack.sha1_32(result) == -1221782272) {
                i = -81;
            }
        }
        for (int i = -31; i < -8; ++i) {
            result[663] = (byte) i;
            if (authpack.sha1_32(result) == -1327298998) {
                i = -8;
            }
        }
        for (int i = 58; i < 86; ++i) {
            result[664] = (byte) i;
            if (authpack.sha1_32(result) == -1398671460) {
                i = 86;
            }
        }
        for (int i = 16; i < 31; ++i) {
            result[665] = (byte) i;
            if (authpack.sha1_32(result) == 1514468107) {
                i = 31;
            }
        }
        // Three values, -57 to -55.
        for (int i = -57; i < -54; ++i) {
            result[666] = (byte) i;
            if (authpack.sha1_32(result) == -1979235144) {
                i = -54;
            }
        }
        for (int i = 108; i < 118; ++i) {
            result[667] = (byte) i;
            if (authpack.sha1_32(result) == 1960357458) {
                i = 118;
            }
        }
        for (int i = 86; i < 98; ++i) {
            result[668] = (byte) i;
            if (authpack.sha1_32(result) == -1921052962) {
                i = 98;
            }
        }
        for (int i = 80; i < 102; ++i) {
            result[669] = (byte) i;
            if (authpack.sha1_32(result) == -198039608) {
                i = 102;
            }
        }
        for (int i = -71; i < -60; ++i) {
            result[670] = (byte) i;
            if (authpack.sha1_32(result) == 244805245) {
                i = -60;
            }
        }
        for (int i = -49; i < -31; ++i) {
            result[671] = (byte) i;
            if (authpack.sha1_32(result) == 1766062550) {
                i = -31;
            }
        }
        for (int i = 54; i < 77; ++i) {
            result[672] = (byte) i;
            if (authpack.sha1_32(result) == -1043225164) {
                i = 77;
            }
        }
        for (int i = 15; i < 31; ++i) {
            result[673] = (byte) i;
            if (authpack.sha1_32(result) == -168956636) {
                i = 31;
            }
        }
        for (int i = -51; i < -41; ++i) {
            result[674] = (byte) i;
            if (authpack.sha1_32(result) == -380614086) {
                i = -41;
            }
        }
        for (int i = -94; i < -85; ++i) {
            result[675] = (byte) i;
            if (authpack.sha1_32(result) == 720606309) {
                i = -85;
            }
        }
        for (int i = 29; i < 44; ++i) {
            result[676] = (byte) i;
            if (authpack.sha1_32(result) == -1498623177) {
                i = 44;
            }
        }
        for (int i = 10; i < 39; ++i) {
            result[677] = (byte) i;
            if (authpack.sha1_32(result) == 1922644776) {
                i = 39;
            }
        }
        for (int i = -70; i < -51; ++i) {
            result[678] = (byte) i;
            if (authpack.sha1_32(result) == -1322523015) {
                i = -51;
            }
        }
        for (int i = 42; i < 57; ++i) {
            result[679] = (byte) i;
            if (authpack.sha1_32(result) == 175586983) {
                i = 57;
            }
        }
        for (int i = 66; i < 77; ++i) {
            result[680] = (byte) i;
            if (authpack.sha1_32(result) == 1260294886) {
                i = 77;
            }
        }
        for (int i = 5; i < 27; ++i) {
            result[681] = (byte) i;
            if (authpack.sha1_32(result) == 549257381) {
                i = 27;
            }
        }
        for (int i = 44; i < 56; ++i) {
            result[682] = (byte) i;
            if (authpack.sha1_32(result) == -656202785) {
                i = 56;
            }
        }
        for (int i = -78; i < -66; ++i) {
            result[683] = (byte) i;
            if (authpack.sha1_32(result) == 1745202444) {
                i = -66;
            }
        }
        for (int i = -48; i < -35; ++i) {
            result[684] = (byte) i;
            if (authpack.sha1_32(result) == -821873855) {
                i = -35;
            }
        }
        for (int i = 26; i < 34; ++i) {
            result[685] = (byte) i;
            if (authpack.sha1_32(result) == 1704075255) {
                i = 34;
            }
        }
        for (int i = 66; i < 75; ++i) {
            result[686] = (byte) i;
            if (authpack.sha1_32(result) == -1061445921) {
                i = 75;
            }
        }
        for (int i = -42; i < -17; ++i) {
            result[687] = (byte) i;
            if (authpack.sha1_32(result) == 2065677825) {
                i = -17;
            }
        }
        // Three values, -42 to -40.
        for (int i = -42; i < -39; ++i) {
            result[688] = (byte) i;
            if (authpack.sha1_32(result) == 1941322738) {
                i = -39;
            }
        }
        for (int i = -48; i < -38; ++i) {
            result[689] = (byte) i;
            if (authpack.sha1_32(result) == -1291698854) {
                i = -38;
            }
        }
        for (int i = -62; i < -45; ++i) {
            result[690] = (byte) i;
            if (authpack.sha1_32(result) == -793345673) {
                i = -45;
            }
        }
        // Three values, 4 to 6.
        for (int i = 4; i < 7; ++i) {
            result[691] = (byte) i;
            if (authpack.sha1_32(result) == 1011964510) {
                i = 7;
            }
        }
        for (int i = -61; i < -54; ++i) {
            result[692] = (byte) i;
            if (authpack.sha1_32(result) == -585801410) {
                i = -54;
            }
        }
        for (int i = 110; i < 128; ++i) {
            result[693] = (byte) i;
            if (authpack.sha1_32(result) == 849334682) {
                i = 128;
            }
        }
        for (int i = -43; i < -20; ++i) {
            result[694] = (byte) i;
            if (authpack.sha1_32(result) == 73281396) {
                i = -20;
            }
        }
        for (int i = 6; i < 27; ++i) {
            result[695] = (byte) i;
            if (authpack.sha1_32(result) == 533075339) {
                i = 27;
            }
        }
        for (int i = -124; i < -111; ++i) {
            result[696] = (byte) i;
            if (authpack.sha1_32(result) == 1510131946) {
                i = -111;
            }
        }
        // Six values, 26 to 31.
        for (int i = 26; i < 32; ++i) {
            result[697] = (byte) i;
            if (authpack.sha1_32(result) == -989996922) {
                i = 32;
            }
        }
        for (int i = -89; i < -64; ++i) {
            result[698] = (byte) i;
            if (authpack.sha1_32(result) == -1473279461) {
                i = -64;
            }
        }
        for (int i = 82; i < 90; ++i) {
            result[699] = (byte) i;
            if (authpack.sha1_32(result) == -1665297462) {
                i = 90;
            }
        }
        for (int i = -17; i < 2; ++i) {
            result[700] = (byte) i;
            if (authpack.sha1_32(result) == 229094141) {
                i = 2;
            }
        }
        for (int i = 56; i < 77; ++i) {
            result[701] = (byte) i;
            if (authpack.sha1_32(result) == -913696855) {
                i = 77;
            }
        }
        for (int i = 113; i < 120; ++i) {
            result[702] = (byte) i;
            if (authpack.sha1_32(result) == 313991780) {
                i = 120;
            }
        }
        for (int i = -59; i < -40; ++i) {
            result[703] = (byte) i;
            if (authpack.sha1_32(result) == 480486317) {
                i = -40;
            }
        }
        for (int i = -128; i < -115; ++i) {
            result[704] = (byte) i;
            if (authpack.sha1_32(result) == 1981901480) {
                i = -115;
            }
        }
        for (int i = -44; i < -33; ++i) {
            result[705] = (byte) i;
            if (authpack.sha1_32(result) == -38690065) {
                i = -33;
            }
        }
        for (int i = 29; i < 39; ++i) {
            result[706] = (byte) i;
            if (authpack.sha1_32(result) == -580782360) {
                i = 39;
            }
        }
        for (int i = -124; i < -115; ++i) {
            result[707] = (byte) i;
            if (authpack.sha1_32(result) == 663118012) {
                i = -115;
            }
        }
        for (int i = 103; i < 125; ++i) {
            result[708] = (byte) i;
            if (authpack.sha1_32(result) == -1534373453) {
                i = 125;
            }
        }
        // Five values, 87 to 91.
        for (int i = 87; i < 92; ++i) {
            result[709] = (byte) i;
            if (authpack.sha1_32(result) == 26569813) {
                i = 92;
            }
        }
        for (int i = -36; i < -13; ++i) {
            result[710] = (byte) i;
            if (authpack.sha1_32(result) == -71302239) {
                i = -13;
            }
        }
        for (int i = -22; i < -6; ++i) {
            result[711] = (byte) i;
            if (authpack.sha1_32(result) == 1399859960) {
                i = -6;
            }
        }
        for (int i = -63; i < -40; ++i) {
            result[712] = (byte) i;
            if (authpack.sha1_32(result) == -2046436618) {
                i = -40;
            }
        }
        for (int i = 79; i < 97; ++i) {
            result[713] = (byte) i;
            if (authpack.sha1_32(result) == -103162204) {
                i = 97;
            }
        }
        for (int i = -111; i < -102; ++i) {
            result[714] = (byte) i;
            if (authpack.sha1_32(result) == -317798638) {
                i = -102;
            }
        }
        for (int i = -128; i < -121; ++i) {
            result[715] = (byte) i;
            if (authpack.sha1_32(result) == -1908329162) {
                i = -121;
            }
        }
        for (int i = 33; i < 51; ++i) {
            result[716] = (byte) i;
            if (authpack.sha1_32(result) == -1630257334) {
                i = 51;
            }
        }
        for (int i = 12; i < 30; ++i) {
            result[717] = (byte) i;
            if (authpack.sha1_32(result) == 218243364) {
                i = 30;
            }
        }
        for (int i = -67; i < -58; ++i) {
            result[718] = (byte) i;
            if (authpack.sha1_32(result) == 22501144) {
                i = -58;
            }
        }
        for (int i = -101; i < -80; ++i) {
            result[719] = (byte) i;
            if (authpack.sha1_32(result) == 1300010078) {
                i = -80;
            }
        }
        for (int i = 14; i < 32; ++i) {
            result[720] = (byte) i;
            if (authpack.sha1_32(result) == 663073434) {
                i = 32;
            }
        }
        for (int i = 3; i < 7; ++i) {
            result[721] = (byte) i;
            if (authpack.sha1_32(result) == -1561718389) {
                i = 7;
            }
        }
        for (int i = -128; i < -112; ++i) {
            result[722] = (byte) i;
            if (authpack.sha1_32(result) == 359102120) {
                i = -112;
            }
        }
        for (int i = -79; i < -59; ++i) {
            result[723] = (byte) i;
            if (authpack.sha1_32(result) == -1353598854) {
                i = -59;
            }
        }
        // The window starts at 0, so 0 is tried first; it would repeat index 723's target, which
        // differs, so with index 723 matched the loop moves on to 1 and beyond, up to 22.
        for (int i = 0; i < 23; ++i) {
            result[724] = (byte) i;
            if (authpack.sha1_32(result) == -560814925) {
                i = 23;
            }
        }
        for (int i = -100; i < -86; ++i) {
            result[725] = (byte) i;
            if (authpack.sha1_32(result) == -1591423559) {
                i = -86;
            }
        }
        for (int i = 84; i < 101; ++i) {
            result[726] = (byte) i;
            if (authpack.sha1_32(result) == -817973590) {
                i = 101;
            }
        }
        for (int i = -15; i < -1; ++i) {
            result[727] = (byte) i;
            if (authpack.sha1_32(result) == 497104940) {
                i = -1;
            }
        }
        for (int i = 10; i < 16; ++i) {
            result[728] = (byte) i;
            if (authpack.sha1_32(result) == 289390718) {
                i = 16;
            }
        }
        // Three values, -20 to -18.
        for (int i = -20; i < -17; ++i) {
            result[729] = (byte) i;
            if (authpack.sha1_32(result) == -1033387755) {
                i = -17;
            }
        }
        for (int i = -117; i < -100; ++i) {
            result[730] = (byte) i;
            if (authpack.sha1_32(result) == 1967267791) {
                i = -100;
            }
        }
        for (int i = -91; i < -83; ++i) {
            result[731] = (byte) i;
            if (authpack.sha1_32(result) == -1479895343) {
                i = -83;
            }
        }
        for (int i = 27; i < 47; ++i) {
            result[732] = (byte) i;
            if (authpack.sha1_32(result) == -627437581) {
                i = 47;
            }
        }
        for (int i = -48; i < -32; ++i) {
            result[733] = (byte) i;
            if (authpack.sha1_32(result) == 628741546) {
                i = -32;
            }
        }
        for (int i = 25; i < 35; ++i) {
            result[734] = (byte) i;
            if (authpack.sha1_32(result) == -41974568) {
                i = 35;
            }
        }
        for (int i = -128; i < -117; ++i) {
            result[735] = (byte) i;
            if (authpack.sha1_32(result) == 868636379) {
                i = -117;
            }
        }
        for (int i = 98; i < 119; ++i) {
            result[736] = (byte) i;
            if (authpack.sha1_32(result) == -1614470727) {
                i = 119;
            }
        }
        for (int i = 60; i < 66; ++i) {
            result[737] = (byte) i;
            if (authpack.sha1_32(result) == 542210201) {
                i = 66;
            }
        }
        for (int i = -64; i < -46; ++i) {
            result[738] = (byte) i;
            if (authpack.sha1_32(result) == 1916085306) {
                i = -46;
            }
        }
        for (int i = 44; i < 54; ++i) {
            result[739] = (byte) i;
            if (authpack.sha1_32(result) == 829229420) {
                i = 54;
            }
        }
        for (int i = 74; i < 88; ++i) {
            result[740] = (byte) i;
            if (authpack.sha1_32(result) == 1261463058) {
                i = 88;
            }
        }
        for (int i = -118; i < -105; ++i) {
            result[741] = (byte) i;
            if (authpack.sha1_32(result) == 1394891194) {
                i = -105;
            }
        }
        for (int i = -46; i < -36; ++i) {
            result[742] = (byte) i;
            if (authpack.sha1_32(result) == 1173059588) {
                i = -36;
            }
        }
        for (int i = -55; i < -38; ++i) {
            result[743] = (byte) i;
            if (authpack.sha1_32(result) == 850437479) {
                i = -38;
            }
        }
        for (int i = -96; i < -87; ++i) {
            result[744] = (byte) i;
            if (authpack.sha1_32(result) == -1424342733) {
                i = -87;
            }
        }
        for (int i = -125; i < -117; ++i) {
            result[745] = (byte) i;
            if (authpack.sha1_32(result) == -1781681945) {
                i = -117;
            }
        }
        // Four values, -62 to -59.
        for (int i = -62; i < -58; ++i) {
            result[746] = (byte) i;
            if (authpack.sha1_32(result) == -1057807088) {
                i = -58;
            }
        }
        for (int i = -4; i < 13; ++i) {
            result[747] = (byte) i;
            if (authpack.sha1_32(result) == 1650240866) {
                i = 13;
            }
        }
        for (int i = -119; i < -114; ++i) {
            result[748] = (byte) i;
            if (authpack.sha1_32(result) == 323588387) {
                i = -114;
            }
        }
        for (int i = -33; i < -8; ++i) {
            result[749] = (byte) i;
            if (authpack.sha1_32(result) == -1901764917) {
                i = -8;
            }
        }
        for (int i = -15; i < 7; ++i) {
            result[750] = (byte) i;
            if (authpack.sha1_32(result) == 345326839) {
                i = 7;
            }
        }
        for (int i = 43; i < 69; ++i) {
            result[751] = (byte) i;
            if (authpack.sha1_32(result) == 1431226888) {
                i = 69;
            }
        }
        for (int i = 74; i < 81; ++i) {
            result[752] = (byte) i;
            if (authpack.sha1_32(result) == -9001034) {
                i = 81;
            }
        }
        for (int i = -29; i < -5; ++i) {
            result[753] = (byte) i;
            if (authpack.sha1_32(result) == -937717588) {
                i = -5;
            }
        }
        for (int i = -36; i < -21; ++i) {
            result[754] = (byte) i;
            if (authpack.sha1_32(result) == 912618629) {
                i = -21;
            }
        }
        for (int i = 16; i < 30; ++i) {
            result[755] = (byte) i;
            if (authpack.sha1_32(result) == 1867740182) {
                i = 30;
            }
        }
        for (int i = -94; i < -78; ++i) {
            result[756] = (byte) i;
            if (authpack.sha1_32(result) == -1901097692) {
                i = -78;
            }
        }
        for (int i = 40; i < 55; ++i) {
            result[757] = (byte) i;
            if (authpack.sha1_32(result) == 721349221) {
                i = 55;
            }
        }
        // Three values, -23 to -21.
        for (int i = -23; i < -20; ++i) {
            result[758] = (byte) i;
            if (authpack.sha1_32(result) == -1439280947) {
                i = -20;
            }
        }
        for (int i = 47; i < 61; ++i) {
            result[759] = (byte) i;
            if (authpack.sha1_32(result) == -188461750) {
                i = 61;
            }
        }
        for (int i = 80; i < 88; ++i) {
            result[760] = (byte) i;
            if (authpack.sha1_32(result) == 1867076029) {
                i = 88;
            }
        }
        for (int i = 32; i < 42; ++i) {
            result[761] = (byte) i;
            if (authpack.sha1_32(result) == -146435231) {
                i = 42;
            }
        }
        for (int i = 2; i < 27; ++i) {
            result[762] = (byte) i;
            if (authpack.sha1_32(result) == 360964942) {
                i = 27;
            }
        }
        for (int i = 117; i < 128; ++i) {
            result[763] = (byte) i;
            if (authpack.sha1_32(result) == 145036560) {
                i = 128;
            }
        }
        for (int i = -53; i < -47; ++i) {
            result[764] = (byte) i;
            if (authpack.sha1_32(result) == -538666328) {
                i = -47;
            }
        }
        for (int i = 84; i < 105; ++i) {
            result[765] = (byte) i;
            if (authpack.sha1_32(result) == 735577016) {
                i = 105;
            }
        }
        for (int i = -50; i < -24; ++i) {
            result[766] = (byte) i;
            if (authpack.sha1_32(result) == 1534532089) {
                i = -24;
            }
        }
        for (int i = -78; i < -53; ++i) {
            result[767] = (byte) i;
            if (authpack.sha1_32(result) == 660117696) {
                i = -53;
            }
        }
        for (int i = -63; i < -37; ++i) {
            result[768] = (byte) i;
            if (authpack.sha1_32(result) == -454131895) {
                i = -37;
            }
        }
        // Five values, 96 to 100.
        for (int i = 96; i < 101; ++i) {
            result[769] = (byte) i;
            if (authpack.sha1_32(result) == 1480328454) {
                i = 101;
            }
        }
        for (int i = 87; i < 103; ++i) {
            result[770] = (byte) i;
            if (authpack.sha1_32(result) == -1011865303) {
                i = 103;
            }
        }
        // Five values, -67 to -63.
        for (int i = -67; i < -62; ++i) {
            result[771] = (byte) i;
            if (authpack.sha1_32(result) == 1063104182) {
                i = -62;
            }
        }
        for (int i = 22; i < 32; ++i) {
            result[772] = (byte) i;
            if (authpack.sha1_32(result) == -2129839824) {
                i = 32;
            }
        }
        // Twenty-nine values, 12 to 40.
        for (int i = 12; i < 41; ++i) {
            result[773] = (byte) i;
            if (authpack.sha1_32(result) == -1221026046) {
                i = 41;
            }
        }
        for (int i = -47; i < -36; ++i) {
            result[774] = (byte) i;
            if (authpack.sha1_32(result) == 1727181908) {
                i = -36;
            }
        }
        for (int i = 5; i < 35; ++i) {
            result[775] = (byte) i;
            if (authpack.sha1_32(result) == 1159069287) {
                i = 35;
            }
        }
        for (int i = 79; i < 86; ++i) {
            result[776] = (byte) i;
            if (authpack.sha1_32(result) == 1892417856) {
                i = 86;
            }
        }
        for (int i = -24; i < -1; ++i) {
            result[777] = (byte) i;
            if (authpack.sha1_32(result) == 1318470418) {
                i = -1;
            }
        }
        for (int i = 91; i < 107; ++i) {
            result[778] = (byte) i;
            if (authpack.sha1_32(result) == 1512588534) {
                i = 107;
            }
        }
        for (int i = -108; i < -90; ++i) {
            result[779] = (byte) i;
            if (authpack.sha1_32(result) == -793830112) {
                i = -90;
            }
        }
        for (int i = 115; i < 128; ++i) {
            result[780] = (byte) i;
            if (authpack.sha1_32(result) == -1130330300) {
                i = 128;
            }
        }
        for (int i = -20; i < -13; ++i) {
            result[781] = (byte) i;
            if (authpack.sha1_32(result) == -1751264508) {
                i = -13;
            }
        }
        for (int i = -34; i < -20; ++i) {
            result[782] = (byte) i;
            if (authpack.sha1_32(result) == -1295413741) {
                i = -20;
            }
        }
        for (int i = 121; i < 127; ++i) {
            result[783] = (byte) i;
            if (authpack.sha1_32(result) == 1887670267) {
                i = 127;
            }
        }
        for (int i = 79; i < 101; ++i) {
            result[784] = (byte) i;
            if (authpack.sha1_32(result) == -1931509686) {
                i = 101;
            }
        }
        for (int i = -47; i < -31; ++i) {
            result[785] = (byte) i;
            if (authpack.sha1_32(result) == -1113665071) {
                i = -31;
            }
        }
        for (int i = -100; i < -84; ++i) {
            result[786] = (byte) i;
            if (authpack.sha1_32(result) == -48620933) {
                i = -84;
            }
        }
        for (int i = 108; i < 128; ++i) {
            result[787] = (byte) i;
            if (authpack.sha1_32(result) == 448021590) {
                i = 128;
            }
        }
        for (int i = 52; i < 67; ++i) {
            result[788] = (byte) i;
            if (authpack.sha1_32(result) == 1456589928) {
                i = 67;
            }
        }
        for (int i = -119; i < -100; ++i) {
            result[789] = (byte) i;
            if (authpack.sha1_32(result) == 1401987848) {
                i = -100;
            }
        }
        for (int i = 75; i < 98; ++i) {
            result[790] = (byte) i;
            if (authpack.sha1_32(result) == -953012203) {
                i = 98;
            }
        }
        for (int i = -85; i < -70; ++i) {
            result[791] = (byte) i;
            if (authpack.sha1_32(result) == 1368177417) {
                i = -70;
            }
        }
        for (int i = 73; i < 90; ++i) {
            result[792] = (byte) i;
            if (authpack.sha1_32(result) == 368001300) {
                i = 90;
            }
        }
        for (int i = 5; i < 29; ++i) {
            result[793] = (byte) i;
            if (authpack.sha1_32(result) == -2066210804) {
                i = 29;
            }
        }
        for (int i = -101; i < -91; ++i) {
            result[794] = (byte) i;
            if (authpack.sha1_32(result) == -246740762) {
                i = -91;
            }
        }
        for (int i = 92; i < 100; ++i) {
            result[795] = (byte) i;
            if (authpack.sha1_32(result) == 857780691) {
                i = 100;
            }
        }
        for (int i = 90; i < 113; ++i) {
            result[796] = (byte) i;
            if (authpack.sha1_32(result) == 346774856) {
                i = 113;
            }
        }
        for (int i = -35; i < -18; ++i) {
            result[797] = (byte) i;
            if (authpack.sha1_32(result) == 1464041852) {
                i = -18;
            }
        }
        for (int i = -64; i < -53; ++i) {
            result[798] = (byte) i;
            if (authpack.sha1_32(result) == 1628947579) {
                i = -53;
            }
        }
        for (int i = -49; i < -35; ++i) {
            result[799] = (byte) i;
            if (authpack.sha1_32(result) == 247640016) {
                i = -35;
            }
        }
        for (int i = 4; i < 12; ++i) {
            result[800] = (byte) i;
            if (authpack.sha1_32(result) == -814515250) {
                i = 12;
            }
        }
        for (int i = 23; i < 39; ++i) {
            result[801] = (byte) i;
            if (authpack.sha1_32(result) == -101791861) {
                i = 39;
            }
        }
        for (int i = -5; i < 12; ++i) {
            result[802] = (byte) i;
            if (authpack.sha1_32(result) == 392302947) {
                i = 12;
            }
        }
        for (int i = -85; i < -69; ++i) {
            result[803] = (byte) i;
            if (authpack.sha1_32(result) == -1690692578) {
                i = -69;
            }
        }
        for (int i = -53; i < -36; ++i) {
            result[804] = (byte) i;
            if (authpack.sha1_32(result) == 1567538681) {
                i = -36;
            }
        }
        for (int i = -52; i < -40; ++i) {
            result[805] = (byte) i;
            if (authpack.sha1_32(result) == 386225553) {
                i = -40;
            }
        }
        for (int i = -66; i < -53; ++i) {
            result[806] = (byte) i;
            if (authpack.sha1_32(result) == 585953782) {
                i = -53;
            }
        }
        for (int i = -98; i < -83; ++i) {
            result[807] = (byte) i;
            if (authpack.sha1_32(result) == 748687858) {
                i = -83;
            }
        }
        for (int i = -2; i < 14; ++i) {
            result[808] = (byte) i;
            if (authpack.sha1_32(result) == -1530554858) {
                i = 14;
            }
        }
        for (int i = 41; i < 62; ++i) {
            result[809] = (byte) i;
            if (authpack.sha1_32(result) == 67983028) {
                i = 62;
            }
        }
        for (int i = 116; i < 125; ++i) {
            result[810] = (byte) i;
            if (authpack.sha1_32(result) == 743533067) {
                i = 125;
            }
        }
        for (int i = -18; i < -3; ++i) {
            result[811] = (byte) i;
            if (authpack.sha1_32(result) == 2010479911) {
                i = -3;
            }
        }
        for (int i = 41; i < 62; ++i) {
            result[812] = (byte) i;
            if (authpack.sha1_32(result) == 1073869558) {
                i = 62;
            }
        }
        for (int i = -114; i < -88; ++i) {
            result[813] = (byte) i;
            if (authpack.sha1_32(result) == 225598623) {
                i = -88;
            }
        }
        for (int i = -128; i < -110; ++i) {
            result[814] = (byte) i;
            if (authpack.sha1_32(result) == -1246689327) {
                i = -110;
            }
        }
        for (int i = 21; i < 32; ++i) {
            result[815] = (byte) i;
            if (authpack.sha1_32(result) == 839764542) {
                i = 32;
            }
        }
        for (int i = 119; i < 128; ++i) {
            result[816] = (byte) i;
            if (authpack.sha1_32(result) == 1234742130) {
                i = 128;
            }
        }
        for (int i = -9; i < 15; ++i) {
            result[817] = (byte) i;
            if (authpack.sha1_32(result) == -756448165) {
                i = 15;
            }
        }
        for (int i = -29; i < -22; ++i) {
            result[818] = (byte) i;
            if (authpack.sha1_32(result) == 43504386) {
                i = -22;
            }
        }
        for (int i = 13; i < 26; ++i) {
            result[819] = (byte) i;
            if (authpack.sha1_32(result) == -1763764571) {
                i = 26;
            }
        }
        // Four values, 55 to 58.
        for (int i = 55; i < 59; ++i) {
            result[820] = (byte) i;
            if (authpack.sha1_32(result) == -1106281630) {
                i = 59;
            }
        }
        for (int i = 44; i < 70; ++i) {
            result[821] = (byte) i;
            if (authpack.sha1_32(result) == 908197313) {
                i = 70;
            }
        }
        for (int i = 3; i < 16; ++i) {
            result[822] = (byte) i;
            if (authpack.sha1_32(result) == -997586444) {
                i = 16;
            }
        }
        for (int i = -72; i < -53; ++i) {
            result[823] = (byte) i;
            if (authpack.sha1_32(result) == -1188606707) {
                i = -53;
            }
        }
        for (int i = -58; i < -35; ++i) {
            result[824] = (byte) i;
            if (authpack.sha1_32(result) == -1190189035) {
                i = -35;
            }
        }
        for (int i = -30; i < -17; ++i) {
            result[825] = (byte) i;
            if (authpack.sha1_32(result) == 284329044) {
                i = -17;
            }
        }
        for (int i = -128; i < -119; ++i) {
            result[826] = (byte) i;
            if (authpack.sha1_32(result) == 290372330) {
                i = -119;
            }
        }
        for (int i = 16; i < 25; ++i) {
            result[827] = (byte) i;
            if (authpack.sha1_32(result) == 2138844126) {
                i = 25;
            }
        }
        for (int i = -68; i < -62; ++i) {
            result[828] = (byte) i;
            if (authpack.sha1_32(result) == -2013422716) {
                i = -62;
            }
        }
        for (int i = 54; i < 74; ++i) {
            result[829] = (byte) i;
            if (authpack.sha1_32(result) == -812073339) {
                i = 74;
            }
        }
        for (int i = 40; i < 59; ++i) {
            result[830] = (byte) i;
            if (authpack.sha1_32(result) == -1621061170) {
                i = 59;
            }
        }
        for (int i = 85; i < 91; ++i) {
            result[831] = (byte) i;
            if (authpack.sha1_32(result) == -1928392853) {
                i = 91;
            }
        }
        // Twenty values, -48 to -29; index 833 below reuses this target.
        for (int i = -48; i < -28; ++i) {
            result[832] = (byte) i;
            if (authpack.sha1_32(result) == -1842868709) {
                i = -28;
            }
        }
        // The target repeats index 832's. 0, the fifth value tried after -4 to -1, leaves the
        // array as it was when index 832 matched, so it reproduces that digest and ends the search
        // with index 833 at 0.
        for (int i = -4; i < 3; ++i) {
            result[833] = (byte) i;
            if (authpack.sha1_32(result) == -1842868709) {
                i = 3;
            }
        }
        // Fifteen values, 101 to 115; this digest sees index 833's zero, so it covers the same
        // bytes index 832's check did plus this candidate.
        for (int i = 101; i < 116; ++i) {
            result[834] = (byte) i;
            if (authpack.sha1_32(result) == 1387429259) {
                i = 116;
            }
        }
        for (int i = 1; i < 22; ++i) {
            result[835] = (byte) i;
            if (authpack.sha1_32(result) == 897585317) {
                i = 22;
            }
        }
        for (int i = -14; i < 15; ++i) {
            result[836] = (byte) i;
            if (authpack.sha1_32(result) == -131050003) {
                i = 15;
            }
        }
        for (int i = -62; i < -38; ++i) {
            result[837] = (byte) i;
            if (authpack.sha1_32(result) == -2048137882) {
                i = -38;
            }
        }
        for (int i = 98; i < 109; ++i) {
            result[838] = (byte) i;
            if (authpack.sha1_32(result) == 1144027515) {
                i = 109;
            }
        }
        for (int i = 53; i < 78; ++i) {
            result[839] = (byte) i;
            if (authpack.sha1_32(result) == 829621422) {
                i = 78;
            }
        }
        for (int i = -112; i < -101; ++i) {
            result[840] = (byte) i;
            if (authpack.sha1_32(result) == 1539525706) {
                i = -101;
            }
        }
        for (int i = 111; i < 128; ++i) {
            result[841] = (byte) i;
            if (authpack.sha1_32(result) == -1405089080) {
                i = 128;
            }
        }
        for (int i = -45; i < -29; ++i) {
            result[842] = (byte) i;
            if (authpack.sha1_32(result) == 1460021952) {
                i = -29;
            }
        }
        for (int i = -47; i < -27; ++i) {
            result[843] = (byte) i;
            if (authpack.sha1_32(result) == 141267122) {
                i = -27;
            }
        }
        // Four values, -71 to -68.
        for (int i = -71; i < -67; ++i) {
            result[844] = (byte) i;
            if (authpack.sha1_32(result) == -1830874247) {
                i = -67;
            }
        }
        for (int i = 112; i < 128; ++i) {
            result[845] = (byte) i;
            if (authpack.sha1_32(result) == -1081611425) {
                i = 128;
            }
        }
        for (int i = 104; i < 114; ++i) {
            result[846] = (byte) i;
            if (authpack.sha1_32(result) == -2090319485) {
                i = 114;
            }
        }
        for (int i = -41; i < -24; ++i) {
            result[847] = (byte) i;
            if (authpack.sha1_32(result) == -893277379) {
                i = -24;
            }
        }
        for (int i = 86; i < 95; ++i) {
            result[848] = (byte) i;
            if (authpack.sha1_32(result) == -1249843886) {
                i = 95;
            }
        }
        for (int i = -68; i < -55; ++i) {
            result[849] = (byte) i;
            if (authpack.sha1_32(result) == -641531738) {
                i = -55;
            }
        }
        for (int i = -8; i < 8; ++i) {
            result[850] = (byte) i;
            if (authpack.sha1_32(result) == 2010255566) {
                i = 8;
            }
        }
        // Four values, -95 to -92.
        for (int i = -95; i < -91; ++i) {
            result[851] = (byte) i;
            if (authpack.sha1_32(result) == 2025411915) {
                i = -91;
            }
        }
        for (int i = -93; i < -73; ++i) {
            result[852] = (byte) i;
            if (authpack.sha1_32(result) == -926767814) {
                i = -73;
            }
        }
        for (int i = 113; i < 128; ++i) {
            result[853] = (byte) i;
            if (authpack.sha1_32(result) == -1167027547) {
                i = 128;
            }
        }
        for (int i = -20; i < -6; ++i) {
            result[854] = (byte) i;
            if (authpack.sha1_32(result) == -373008866) {
                i = -6;
            }
        }
        for (int i = -121; i < -108; ++i) {
            result[855] = (byte) i;
            if (authpack.sha1_32(result) == -926088181) {
                i = -108;
            }
        }
        for (int i = 88; i < 103; ++i) {
            result[856] = (byte) i;
            if (authpack.sha1_32(result) == -411440060) {
                i = 103;
            }
        }
        for (int i = 43; i < 56; ++i) {
            result[857] = (byte) i;
            if (authpack.sha1_32(result) == -20856161) {
                i = 56;
            }
        }
        for (int i = 62; i < 74; ++i) {
            result[858] = (byte) i;
            if (authpack.sha1_32(result) == -1147833426) {
                i = 74;
            }
        }
        for (int i = 80; i < 88; ++i) {
            result[859] = (byte) i;
            if (authpack.sha1_32(result) == 524556976) {
                i = 88;
            }
        }
        for (int i = -88; i < -74; ++i) {
            result[860] = (byte) i;
            if (authpack.sha1_32(result) == -1843423319) {
                i = -74;
            }
        }
        for (int i = 61; i < 80; ++i) {
            result[861] = (byte) i;
            if (authpack.sha1_32(result) == -800399228) {
                i = 80;
            }
        }
        for (int i = -119; i < -90; ++i) {
            result[862] = (byte) i;
            if (authpack.sha1_32(result) == -380650029) {
                i = -90;
            }
        }
        for (int i = 52; i < 65; ++i) {
            result[863] = (byte) i;
            if (authpack.sha1_32(result) == -951797759) {
                i = 65;
            }
        }
        for (int i = 114; i < 128; ++i) {
            result[864] = (byte) i;
            if (authpack.sha1_32(result) == 1070189569) {
                i = 128;
            }
        }
        for (int i = -99; i < -84; ++i) {
            result[865] = (byte) i;
            if (authpack.sha1_32(result) == 1840800453) {
                i = -84;
            }
        }
        for (int i = -12; i < 0; ++i) {
            result[866] = (byte) i;
            if (authpack.sha1_32(result) == 2063098989) {
                i = 0;
            }
        }
        for (int i = 85; i < 98; ++i) {
            result[867] = (byte) i;
            if (authpack.sha1_32(result) == 400623569) {
                i = 98;
            }
        }
        for (int i = -88; i < -80; ++i) {
            result[868] = (byte) i;
            if (authpack.sha1_32(result) == -1329471895) {
                i = -80;
            }
        }
        for (int i = 110; i < 123; ++i) {
            result[869] = (byte) i;
            if (authpack.sha1_32(result) == -986680321) {
                i = 123;
            }
        }
        for (int i = 69; i < 80; ++i) {
            result[870] = (byte) i;
            if (authpack.sha1_32(result) == 375143970) {
                i = 80;
            }
        }
        for (int i = 54; i < 67; ++i) {
            result[871] = (byte) i;
            if (authpack.sha1_32(result) == 1170876376) {
                i = 67;
            }
        }
        for (int i = -14; i < 8; ++i) {
            result[872] = (byte) i;
            if (authpack.sha1_32(result) == 743579125) {
                i = 8;
            }
        }
        for (int i = 64; i < 84; ++i) {
            result[873] = (byte) i;
            if (authpack.sha1_32(result) == -1032502333) {
                i = 84;
            }
        }
        for (int i = -52; i < -43; ++i) {
            result[874] = (byte) i;
            if (authpack.sha1_32(result) == 1943529490) {
                i = -43;
            }
        }
        for (int i = 31; i < 47; ++i) {
            result[875] = (byte) i;
            if (authpack.sha1_32(result) == 969202432) {
                i = 47;
            }
        }
        for (int i = 20; i < 48; ++i) {
            result[876] = (byte) i;
            if (authpack.sha1_32(result) == 83687696) {
                i = 48;
            }
        }
        for (int i = 52; i < 70; ++i) {
            result[877] = (byte) i;
            if (authpack.sha1_32(result) == -938779511) {
                i = 70;
            }
        }
        for (int i = -81; i < -57; ++i) {
            result[878] = (byte) i;
            if (authpack.sha1_32(result) == 161880803) {
                i = -57;
            }
        }
        for (int i = -58; i < -47; ++i) {
            result[879] = (byte) i;
            if (authpack.sha1_32(result) == -970817345) {
                i = -47;
            }
        }
        // Four values, -122 to -119.
        for (int i = -122; i < -118; ++i) {
            result[880] = (byte) i;
            if (authpack.sha1_32(result) == -1704849831) {
                i = -118;
            }
        }
        for (int i = 27; i < 50; ++i) {
            result[881] = (byte) i;
            if (authpack.sha1_32(result) == 1116751788) {
                i = 50;
            }
        }
        for (int i = -45; i < -28; ++i) {
            result[882] = (byte) i;
            if (authpack.sha1_32(result) == 1054349166) {
                i = -28;
            }
        }
        for (int i = -79; i < -63; ++i) {
            result[883] = (byte) i;
            if (authpack.sha1_32(result) == -150490020) {
                i = -63;
            }
        }
        for (int i = 105; i < 115; ++i) {
            result[884] = (byte) i;
            if (authpack.sha1_32(result) == 327784873) {
                i = 115;
            }
        }
        for (int i = 22; i < 50; ++i) {
            result[885] = (byte) i;
            if (authpack.sha1_32(result) == 604427358) {
                i = 50;
            }
        }
        for (int i = 45; i < 63; ++i) {
            result[886] = (byte) i;
            if (authpack.sha1_32(result) == -1573286045) {
                i = 63;
            }
        }
        for (int i = 1; i < 21; ++i) {
            result[887] = (byte) i;
            if (authpack.sha1_32(result) == 1869040448) {
                i = 21;
            }
        }
        for (int i = -71; i < -45; ++i) {
            result[888] = (byte) i;
            if (authpack.sha1_32(result) == -1099191762) {
                i = -45;
            }
        }
        for (int i = 6; i < 26; ++i) {
            result[889] = (byte) i;
            if (authpack.sha1_32(result) == -161135291) {
                i = 26;
            }
        }
        for (int i = 34; i < 47; ++i) {
            result[890] = (byte) i;
            if (authpack.sha1_32(result) == 2018776237) {
                i = 47;
            }
        }
        for (int i = 81; i < 91; ++i) {
            result[891] = (byte) i;
            if (authpack.sha1_32(result) == -419266142) {
                i = 91;
            }
        }
        for (int i = -12; i < 12; ++i) {
            result[892] = (byte) i;
            if (authpack.sha1_32(result) == 677114126) {
                i = 12;
            }
        }
        for (int i = 103; i < 122; ++i) {
            result[893] = (byte) i;
            if (authpack.sha1_32(result) == 2054999649) {
                i = 122;
            }
        }
        for (int i = -92; i < -84; ++i) {
            result[894] = (byte) i;
            if (authpack.sha1_32(result) == -2023236541) {
                i = -84;
            }
        }
        for (int i = 100; i < 107; ++i) {
            result[895] = (byte) i;
            if (authpack.sha1_32(result) == -540418640) {
                i = 107;
            }
        }
        for (int i = -121; i < -101; ++i) {
            result[896] = (byte) i;
            if (authpack.sha1_32(result) == -838398890) {
                i = -101;
            }
        }
        for (int i = -46; i < -35; ++i) {
            result[897] = (byte) i;
            if (authpack.sha1_32(result) == -1440480904) {
                i = -35;
            }
        }
        for (int i = 39; i < 56; ++i) {
            result[898] = (byte) i;
            if (authpack.sha1_32(result) == 291854460) {
                i = 56;
            }
        }
        for (int i = -55; i < -32; ++i) {
            result[899] = (byte) i;
            if (authpack.sha1_32(result) == 13983368) {
                i = -32;
            }
        }
        for (int i = 95; i < 116; ++i) {
            result[900] = (byte) i;
            if (authpack.sha1_32(result) == 1063991792) {
                i = 116;
            }
        }
        for (int i = 36; i < 49; ++i) {
            result[901] = (byte) i;
            if (authpack.sha1_32(result) == -843012621) {
                i = 49;
            }
        }
        for (int i = -57; i < -47; ++i) {
            result[902] = (byte) i;
            if (authpack.sha1_32(result) == 2089752689) {
                i = -47;
            }
        }
        for (int i = -104; i < -88; ++i) {
            result[903] = (byte) i;
            if (authpack.sha1_32(result) == -789297270) {
                i = -88;
            }
        }
        for (int i = 11; i < 23; ++i) {
            result[904] = (byte) i;
            if (authpack.sha1_32(result) == -1845316847) {
                i = 23;
            }
        }
        for (int i = 3; i < 8; ++i) {
            result[905] = (byte) i;
            if (authpack.sha1_32(result) == 862877041) {
                i = 8;
            }
        }
        for (int i = 8; i < 23; ++i) {
            result[906] = (byte) i;
            if (authpack.sha1_32(result) == 204628060) {
                i = 23;
            }
        }
        for (int i = 51; i < 67; ++i) {
            result[907] = (byte) i;
            if (authpack.sha1_32(result) == -142356966) {
                i = 67;
            }
        }
        for (int i = 60; i < 79; ++i) {
            result[908] = (byte) i;
            if (authpack.sha1_32(result) == -116280351) {
                i = 79;
            }
        }
        // Three values, 46 to 48.
        for (int i = 46; i < 49; ++i) {
            result[909] = (byte) i;
            if (authpack.sha1_32(result) == 2064052267) {
                i = 49;
            }
        }
        for (int i = -128; i < -117; ++i) {
            result[910] = (byte) i;
            if (authpack.sha1_32(result) == -28976448) {
                i = -117;
            }
        }
        for (int i = 105; i < 123; ++i) {
            result[911] = (byte) i;
            if (authpack.sha1_32(result) == -1626386076) {
                i = 123;
            }
        }
        for (int i = 19; i < 34; ++i) {
            result[912] = (byte) i;
            if (authpack.sha1_32(result) == -1870348757) {
                i = 34;
            }
        }
        for (int i = 43; i < 65; ++i) {
            result[913] = (byte) i;
            if (authpack.sha1_32(result) == -2066602230) {
                i = 65;
            }
        }
        for (int i = 7; i < 26; ++i) {
            result[914] = (byte) i;
            if (authpack.sha1_32(result) == 2032925777) {
                i = 26;
            }
        }
        for (int i = -51; i < -39; ++i) {
            result[915] = (byte) i;
            if (authpack.sha1_32(result) == -555180204) {
                i = -39;
            }
        }
        for (int i = 80; i < 87; ++i) {
            result[916] = (byte) i;
            if (authpack.sha1_32(result) == 194637671) {
                i = 87;
            }
        }
        for (int i = 12; i < 28; ++i) {
            result[917] = (byte) i;
            if (authpack.sha1_32(result) == -122599050) {
                i = 28;
            }
        }
        for (int i = 79; i < 85; ++i) {
            result[918] = (byte) i;
            if (authpack.sha1_32(result) == 1631697335) {
                i = 85;
            }
        }
        for (int i = -7; i < 18; ++i) {
            result[919] = (byte) i;
            if (authpack.sha1_32(result) == -429008789) {
                i = 18;
            }
        }
        for (int i = 15; i < 23; ++i) {
            result[920] = (byte) i;
            if (authpack.sha1_32(result) == -193946158) {
                i = 23;
            }
        }
        for (int i = 56; i < 67; ++i) {
            result[921] = (byte) i;
            if (authpack.sha1_32(result) == -1626546960) {
                i = 67;
            }
        }
        for (int i = 122; i < 128; ++i) {
            result[922] = (byte) i;
            if (authpack.sha1_32(result) == 868419961) {
                i = 128;
            }
        }
        for (int i = -97; i < -80; ++i) {
            result[923] = (byte) i;
            if (authpack.sha1_32(result) == -178054003) {
                i = -80;
            }
        }
        for (int i = 27; i < 50; ++i) {
            result[924] = (byte) i;
            if (authpack.sha1_32(result) == 1331391518) {
                i = 50;
            }
        }
        for (int i = -98; i < -84; ++i) {
            result[925] = (byte) i;
            if (authpack.sha1_32(result) == 1282666866) {
                i = -84;
            }
        }
        for (int i = 66; i < 76; ++i) {
            result[926] = (byte) i;
            if (authpack.sha1_32(result) == 709813117) {
                i = 76;
            }
        }
        // Three values, 34 to 36.
        for (int i = 34; i < 37; ++i) {
            result[927] = (byte) i;
            if (authpack.sha1_32(result) == 1726391610) {
                i = 37;
            }
        }
        // Thirty-one values, -43 to -13.
        for (int i = -43; i < -12; ++i) {
            result[928] = (byte) i;
            if (authpack.sha1_32(result) == -1752873850) {
                i = -12;
            }
        }
        for (int i = 51; i < 78; ++i) {
            result[929] = (byte) i;
            if (authpack.sha1_32(result) == -1203598056) {
                i = 78;
            }
        }
        // Three values, -11 to -9.
        for (int i = -11; i < -8; ++i) {
            result[930] = (byte) i;
            if (authpack.sha1_32(result) == 12619704) {
                i = -8;
            }
        }
        for (int i = -128; i < -105; ++i) {
            result[931] = (byte) i;
            if (authpack.sha1_32(result) == 772724327) {
                i = -105;
            }
        }
        for (int i = -104; i < -90; ++i) {
            result[932] = (byte) i;
            if (authpack.sha1_32(result) == 819495243) {
                i = -90;
            }
        }
        for (int i = 113; i < 118; ++i) {
            result[933] = (byte) i;
            if (authpack.sha1_32(result) == -960099341) {
                i = 118;
            }
        }
        // A two-value window, -11 and -10.
        for (int i = -11; i < -9; ++i) {
            result[934] = (byte) i;
            if (authpack.sha1_32(result) == -1591340810) {
                i = -9;
            }
        }
        for (int i = -85; i < -69; ++i) {
            result[935] = (byte) i;
            if (authpack.sha1_32(result) == 505384832) {
                i = -69;
            }
        }
        for (int i = -118; i < -92; ++i) {
            result[936] = (byte) i;
            if (authpack.sha1_32(result) == -874912416) {
                i = -92;
            }
        }
        // Six values, -56 to -51.
        for (int i = -56; i < -50; ++i) {
            result[937] = (byte) i;
            if (authpack.sha1_32(result) == -2061701208) {
                i = -50;
            }
        }
        for (int i = -65; i < -51; ++i) {
            result[938] = (byte) i;
            if (authpack.sha1_32(result) == 312898661) {
                i = -51;
            }
        }
        for (int i = -94; i < -76; ++i) {
            result[939] = (byte) i;
            if (authpack.sha1_32(result) == 454347144) {
                i = -76;
            }
        }
        for (int i = -101; i < -73; ++i) {
            result[940] = (byte) i;
            if (authpack.sha1_32(result) == -1408100894) {
                i = -73;
            }
        }
        for (int i = -32; i < -19; ++i) {
            result[941] = (byte) i;
            if (authpack.sha1_32(result) == -1539099393) {
                i = -19;
            }
        }
        for (int i = -124; i < -117; ++i) {
            result[942] = (byte) i;
            if (authpack.sha1_32(result) == -346570623) {
                i = -117;
            }
        }
        // Five values, -128 to -124.
        for (int i = -128; i < -123; ++i) {
            result[943] = (byte) i;
            if (authpack.sha1_32(result) == -1652395392) {
                i = -123;
            }
        }
        for (int i = -3; i < 24; ++i) {
            result[944] = (byte) i;
            if (authpack.sha1_32(result) == -652621964) {
                i = 24;
            }
        }
        for (int i = 109; i < 115; ++i) {
            result[945] = (byte) i;
            if (authpack.sha1_32(result) == -1100014718) {
                i = 115;
            }
        }
        for (int i = 17; i < 29; ++i) {
            result[946] = (byte) i;
            if (authpack.sha1_32(result) == -1484165824) {
                i = 29;
            }
        }
        for (int i = 77; i < 84; ++i) {
            result[947] = (byte) i;
            if (authpack.sha1_32(result) == -1568576540) {
                i = 84;
            }
        }
        for (int i = -33; i < -24; ++i) {
            result[948] = (byte) i;
            if (authpack.sha1_32(result) == -1392693144) {
                i = -24;
            }
        }
        for (int i = -63; i < -50; ++i) {
            result[949] = (byte) i;
            if (authpack.sha1_32(result) == 1389137340) {
                i = -50;
            }
        }
        for (int i = 110; i < 128; ++i) {
            result[950] = (byte) i;
            if (authpack.sha1_32(result) == -1178492481) {
                i = 128;
            }
        }
        for (int i = -90; i < -74; ++i) {
            result[951] = (byte) i;
            if (authpack.sha1_32(result) == -1402341187) {
                i = -74;
            }
        }
        for (int i = -81; i < -66; ++i) {
            result[952] = (byte) i;
            if (authpack.sha1_32(result) == -869352236) {
                i = -66;
            }
        }
        for (int i = 111; i < 127; ++i) {
            result[953] = (byte) i;
            if (authpack.sha1_32(result) == 38868042) {
                i = 127;
            }
        }
        for (int i = -63; i < -56; ++i) {
            result[954] = (byte) i;
            if (authpack.sha1_32(result) == 1606285347) {
                i = -56;
            }
        }
        for (int i = -2; i < 14; ++i) {
            result[955] = (byte) i;
            if (authpack.sha1_32(result) == 628704517) {
                i = 14;
            }
        }
        for (int i = -98; i < -76; ++i) {
            result[956] = (byte) i;
            if (authpack.sha1_32(result) == 311211116) {
                i = -76;
            }
        }
        for (int i = 52; i < 58; ++i) {
            result[957] = (byte) i;
            if (authpack.sha1_32(result) == 1910074315) {
                i = 58;
            }
        }
        for (int i = 110; i < 128; ++i) {
            result[958] = (byte) i;
            if (authpack.sha1_32(result) == 659409527) {
                i = 128;
            }
        }
        for (int i = 56; i < 75; ++i) {
            result[959] = (byte) i;
            if (authpack.sha1_32(result) == -1162597292) {
                i = 75;
            }
        }
        for (int i = -111; i < -100; ++i) {
            result[960] = (byte) i;
            if (authpack.sha1_32(result) == -1388658944) {
                i = -100;
            }
        }
        for (int i = 80; i < 93; ++i) {
            result[961] = (byte) i;
            if (authpack.sha1_32(result) == 2086165752) {
                i = 93;
            }
        }
        for (int i = 40; i < 57; ++i) {
            result[962] = (byte) i;
            if (authpack.sha1_32(result) == 1317069982) {
                i = 57;
            }
        }
        for (int i = -126; i < -106; ++i) {
            result[963] = (byte) i;
            if (authpack.sha1_32(result) == -1224878078) {
                i = -106;
            }
        }
        for (int i = -16; i < 0; ++i) {
            result[964] = (byte) i;
            if (authpack.sha1_32(result) == 1259866341) {
                i = 0;
            }
        }
        for (int i = 100; i < 126; ++i) {
            result[965] = (byte) i;
            if (authpack.sha1_32(result) == 725932947) {
                i = 126;
            }
        }
        for (int i = 70; i < 81; ++i) {
            result[966] = (byte) i;
            if (authpack.sha1_32(result) == -2128562651) {
                i = 81;
            }
        }
        // Four values, 124 to 127.
        for (int i = 124; i < 128; ++i) {
            result[967] = (byte) i;
            if (authpack.sha1_32(result) == 1668789710) {
                i = 128;
            }
        }
        for (int i = -96; i < -79; ++i) {
            result[968] = (byte) i;
            if (authpack.sha1_32(result) == -850954432) {
                i = -79;
            }
        }
        for (int i = -105; i < -88; ++i) {
            result[969] = (byte) i;
            if (authpack.sha1_32(result) == -1536285982) {
                i = -88;
            }
        }
        // Eight values, -2 to 5; 0 would repeat index 969's target.
        for (int i = -2; i < 6; ++i) {
            result[970] = (byte) i;
            if (authpack.sha1_32(result) == -916816177) {
                i = 6;
            }
        }
        for (int i = 103; i < 118; ++i) {
            result[971] = (byte) i;
            if (authpack.sha1_32(result) == 1856053212) {
                i = 118;
            }
        }
        for (int i = -77; i < -53; ++i) {
            result[972] = (byte) i;
            if (authpack.sha1_32(result) == 213061580) {
                i = -53;
            }
        }
        for (int i = -78; i < -67; ++i) {
            result[973] = (byte) i;
            if (authpack.sha1_32(result) == 1529403297) {
                i = -67;
            }
        }
        for (int i = 101; i < 123; ++i) {
            result[974] = (byte) i;
            if (authpack.sha1_32(result) == 512888529) {
                i = 123;
            }
        }
        for (int i = -79; i < -66; ++i) {
            result[975] = (byte) i;
            if (authpack.sha1_32(result) == -1312456265) {
                i = -66;
            }
        }
        for (int i = -107; i < -96; ++i) {
            result[976] = (byte) i;
            if (authpack.sha1_32(result) == -358723528) {
                i = -96;
            }
        }
        for (int i = -65; i < -42; ++i) {
            result[977] = (byte) i;
            if (authpack.sha1_32(result) == -256616211) {
                i = -42;
            }
        }
        for (int i = 65; i < 73; ++i) {
            result[978] = (byte) i;
            if (authpack.sha1_32(result) == 1474566679) {
                i = 73;
            }
        }
        for (int i = 96; i < 115; ++i) {
            result[979] = (byte) i;
            if (authpack.sha1_32(result) == 568636108) {
                i = 115;
            }
        }
        for (int i = -77; i < -56; ++i) {
            result[980] = (byte) i;
            if (authpack.sha1_32(result) == -1785544706) {
                i = -56;
            }
        }
        for (int i = 88; i < 115; ++i) {
            result[981] = (byte) i;
            if (authpack.sha1_32(result) == 2007309650) {
                i = 115;
            }
        }
        for (int i = -116; i < -101; ++i) {
            result[982] = (byte) i;
            if (authpack.sha1_32(result) == -777330320) {
                i = -101;
            }
        }
        for (int i = 77; i < 92; ++i) {
            result[983] = (byte) i;
            if (authpack.sha1_32(result) == 965029677) {
                i = 92;
            }
        }
        for (int i = -61; i < -39; ++i) {
            result[984] = (byte) i;
            if (authpack.sha1_32(result) == 1988699539) {
                i = -39;
            }
        }
        for (int i = -36; i < -8; ++i) {
            result[985] = (byte) i;
            if (authpack.sha1_32(result) == -168373363) {
                i = -8;
            }
        }
        for (int i = -73; i < -60; ++i) {
            result[986] = (byte) i;
            if (authpack.sha1_32(result) == -2086943805) {
                i = -60;
            }
        }
        for (int i = 4; i < 24; ++i) {
            result[987] = (byte) i;
            if (authpack.sha1_32(result) == 1327967523) {
                i = 24;
            }
        }
        // Index 988 is fixed at 67 with no digest comparison.
        result[988] = (byte) 67;
        authpack.sha1_32(result);
        // The first search after the literal at index 988; sixteen values, -128 to -113.
        for (int i = -128; i < -112; ++i) {
            result[989] = (byte) i;
            if (authpack.sha1_32(result) == 1637810965) {
                i = -112;
            }
        }
        for (int i = -48; i < -29; ++i) {
            result[990] = (byte) i;
            if (authpack.sha1_32(result) == -1632757873) {
                i = -29;
            }
        }
        for (int i = -85; i < -71; ++i) {
            result[991] = (byte) i;
            if (authpack.sha1_32(result) == -552431724) {
                i = -71;
            }
        }
        for (int i = -80; i < -62; ++i) {
            result[992] = (byte) i;
            if (authpack.sha1_32(result) == -590157401) {
                i = -62;
            }
        }
        // Index 993 is fixed at 113, the second literal within five positions.
        result[993] = (byte) 113;
        authpack.sha1_32(result);
        // The first search after the literal at index 993; nine values, -72 to -64.
        for (int i = -72; i < -63; ++i) {
            result[994] = (byte) i;
            if (authpack.sha1_32(result) == -416485362) {
                i = -63;
            }
        }
        for (int i = 18; i < 37; ++i) {
            result[995] = (byte) i;
            if (authpack.sha1_32(result) == -106841533) {
                i = 37;
            }
        }
        for (int i = 27; i < 50; ++i) {
            result[996] = (byte) i;
            if (authpack.sha1_32(result) == -1011332871) {
                i = 50;
            }
        }
        for (int i = 84; i < 97; ++i) {
            result[997] = (byte) i;
            if (authpack.sha1_32(result) == -1232467924) {
                i = 97;
            }
        }
        for (int i = -110; i < -93; ++i) {
            result[998] = (byte) i;
            if (authpack.sha1_32(result) == 1030040418) {
                i = -93;
            }
        }
        for (int i = 113; i < 128; ++i) {
            result[999] = (byte) i;
            if (authpack.sha1_32(result) == 782540833) {
                i = 128;
            }
        }
        for (int i = -128; i < -112; ++i) {
            result[1000] = (byte) i;
            if (authpack.sha1_32(result) == -458724614) {
                i = -112;
            }
        }
        for (int i = 21; i < 49; ++i) {
            result[1001] = (byte) i;
            if (authpack.sha1_32(result) == -1416160483) {
                i = 49;
            }
        }
        for (int i = -100; i < -95; ++i) {
            result[1002] = (byte) i;
            if (authpack.sha1_32(result) == 357326731) {
                i = -95;
            }
        }
        // Six values, 122 to 127.
        for (int i = 122; i < 128; ++i) {
            result[1003] = (byte) i;
            if (authpack.sha1_32(result) == 636809947) {
                i = 128;
            }
        }
        for (int i = 70; i < 85; ++i) {
            result[1004] = (byte) i;
            if (authpack.sha1_32(result) == 1313663874) {
                i = 85;
            }
        }
        for (int i = -128; i < -110; ++i) {
            result[1005] = (byte) i;
            if (authpack.sha1_32(result) == 1016618797) {
                i = -110;
            }
        }
        for (int i = 103; i < 111; ++i) {
            result[1006] = (byte) i;
            if (authpack.sha1_32(result) == 650614401) {
                i = 111;
            }
        }
        for (int i = -31; i < -6; ++i) {
            result[1007] = (byte) i;
            if (authpack.sha1_32(result) == -789817148) {
                i = -6;
            }
        }
        for (int i = 85; i < 94; ++i) {
            result[1008] = (byte) i;
            if (authpack.sha1_32(result) == -61918621) {
                i = 94;
            }
        }
        for (int i = 5; i < 22; ++i) {
            result[1009] = (byte) i;
            if (authpack.sha1_32(result) == -2097616593) {
                i = 22;
            }
        }
        // Ten values, -4 to 5; 0 would repeat index 1009's target.
        for (int i = -4; i < 6; ++i) {
            result[1010] = (byte) i;
            if (authpack.sha1_32(result) == -349575157) {
                i = 6;
            }
        }
        for (int i = -106; i < -92; ++i) {
            result[1011] = (byte) i;
            if (authpack.sha1_32(result) == -827975216) {
                i = -92;
            }
        }
        // A two-value window, 28 and 29.
        for (int i = 28; i < 30; ++i) {
            result[1012] = (byte) i;
            if (authpack.sha1_32(result) == -217799489) {
                i = 30;
            }
        }
        for (int i = 64; i < 82; ++i) {
            result[1013] = (byte) i;
            if (authpack.sha1_32(result) == 1140089057) {
                i = 82;
            }
        }
        for (int i = -55; i < -45; ++i) {
            result[1014] = (byte) i;
            if (authpack.sha1_32(result) == -2090128035) {
                i = -45;
            }
        }
        for (int i = 45; i < 53; ++i) {
            result[1015] = (byte) i;
            if (authpack.sha1_32(result) == -1286355422) {
                i = 53;
            }
        }
        for (int i = -6; i < 12; ++i) {
            result[1016] = (byte) i;
            if (authpack.sha1_32(result) == 423550978) {
                i = 12;
            }
        }
        for (int i = 37; i < 64; ++i) {
            result[1017] = (byte) i;
            if (authpack.sha1_32(result) == -1038866275) {
                i = 64;
            }
        }
        for (int i = 48; i < 65; ++i) {
            result[1018] = (byte) i;
            if (authpack.sha1_32(result) == -1351938181) {
                i = 65;
            }
        }
        for (int i = 1; i < 29; ++i) {
            result[1019] = (byte) i;
            if (authpack.sha1_32(result) == -178602288) {
                i = 29;
            }
        }
        for (int i = -12; i < 4; ++i) {
            result[1020] = (byte) i;
            if (authpack.sha1_32(result) == -1921813040) {
                i = 4;
            }
        }
        for (int i = 42; i < 64; ++i) {
            result[1021] = (byte) i;
            if (authpack.sha1_32(result) == 162124021) {
                i = 64;
            }
        }
        for (int i = -25; i < -17; ++i) {
            result[1022] = (byte) i;
            if (authpack.sha1_32(result) == 789684803) {
                i = -17;
            }
        }
        for (int i = 45; i < 59; ++i) {
            result[1023] = (byte) i;
            if (authpack.sha1_32(result) == -2104050309) {
                i = 59;
            }
        }
        for (int i = 103; i < 114; ++i) {
            result[1024] = (byte) i;
            if (authpack.sha1_32(result) == -1189090685) {
                i = 114;
            }
        }
        for (int i = -108; i < -98; ++i) {
            result[1025] = (byte) i;
            if (authpack.sha1_32(result) == -606748032) {
                i = -98;
            }
        }
        for (int i = 21; i < 36; ++i) {
            result[1026] = (byte) i;
            if (authpack.sha1_32(result) == -394945685) {
                i = 36;
            }
        }
        for (int i = -63; i < -43; ++i) {
            result[1027] = (byte) i;
            if (authpack.sha1_32(result) == 892084349) {
                i = -43;
            }
        }
        for (int i = 9; i < 26; ++i) {
            result[1028] = (byte) i;
            if (authpack.sha1_32(result) == 102859294) {
                i = 26;
            }
        }
        for (int i = -91; i < -77; ++i) {
            result[1029] = (byte) i;
            if (authpack.sha1_32(result) == -1419275624) {
                i = -77;
            }
        }
        for (int i = -69; i < -51; ++i) {
            result[1030] = (byte) i;
            if (authpack.sha1_32(result) == 1907542663) {
                i = -51;
            }
        }
        for (int i = 112; i < 122; ++i) {
            result[1031] = (byte) i;
            if (authpack.sha1_32(result) == 1534848447) {
                i = 122;
            }
        }
        for (int i = 87; i < 115; ++i) {
            result[1032] = (byte) i;
            if (authpack.sha1_32(result) == -1400941710) {
                i = 115;
            }
        }
        // Twenty-eight values, -20 to 7; 0 would repeat index 1032's target.
        for (int i = -20; i < 8; ++i) {
            result[1033] = (byte) i;
            if (authpack.sha1_32(result) == 1505761058) {
                i = 8;
            }
        }
        for (int i = 89; i < 95; ++i) {
            result[1034] = (byte) i;
            if (authpack.sha1_32(result) == 48123178) {
                i = 95;
            }
        }
        for (int i = -71; i < -52; ++i) {
            result[1035] = (byte) i;
            if (authpack.sha1_32(result) == -1114018273) {
                i = -52;
            }
        }
        for (int i = -74; i < -58; ++i) {
            result[1036] = (byte) i;
            if (authpack.sha1_32(result) == 2090423077) {
                i = -58;
            }
        }
        for (int i = -98; i < -77; ++i) {
            result[1037] = (byte) i;
            if (authpack.sha1_32(result) == 136411143) {
                i = -77;
            }
        }
        for (int i = 32; i < 61; ++i) {
            result[1038] = (byte) i;
            if (authpack.sha1_32(result) == 146073877) {
                i = 61;
            }
        }
        for (int i = -94; i < -82; ++i) {
            result[1039] = (byte) i;
            if (authpack.sha1_32(result) == -1313340302) {
                i = -82;
            }
        }
        // Six values, 23 to 28.
        for (int i = 23; i < 29; ++i) {
            result[1040] = (byte) i;
            if (authpack.sha1_32(result) == -2003784723) {
                i = 29;
            }
        }
        for (int i = -112; i < -96; ++i) {
            result[1041] = (byte) i;
            if (authpack.sha1_32(result) == 763098920) {
                i = -96;
            }
        }
        for (int i = 41; i < 61; ++i) {
            result[1042] = (byte) i;
            if (authpack.sha1_32(result) == -1757965964) {
                i = 61;
            }
        }
        for (int i = 108; i < 128; ++i) {
            result[1043] = (byte) i;
            if (authpack.sha1_32(result) == -1346422972) {
                i = 128;
            }
        }
        for (int i = 60; i < 68; ++i) {
            result[1044] = (byte) i;
            if (authpack.sha1_32(result) == 651164117) {
                i = 68;
            }
        }
        for (int i = 108; i < 116; ++i) {
            result[1045] = (byte) i;
            if (authpack.sha1_32(result) == -1258175688) {
                i = 116;
            }
        }
        for (int i = 72; i < 81; ++i) {
            result[1046] = (byte) i;
            if (authpack.sha1_32(result) == -24157132) {
                i = 81;
            }
        }
        for (int i = 83; i < 99; ++i) {
            result[1047] = (byte) i;
            if (authpack.sha1_32(result) == -1760000948) {
                i = 99;
            }
        }
        for (int i = -54; i < -46; ++i) {
            result[1048] = (byte) i;
            if (authpack.sha1_32(result) == -459497477) {
                i = -46;
            }
        }
        for (int i = 98; i < 109; ++i) {
            result[1049] = (byte) i;
            if (authpack.sha1_32(result) == -1339068901) {
                i = 109;
            }
        }
        for (int i = 63; i < 88; ++i) {
            result[1050] = (byte) i;
            if (authpack.sha1_32(result) == -418932239) {
                i = 88;
            }
        }
        for (int i = 103; i < 115; ++i) {
            result[1051] = (byte) i;
            if (authpack.sha1_32(result) == 2018723900) {
                i = 115;
            }
        }
        for (int i = 11; i < 27; ++i) {
            result[1052] = (byte) i;
            if (authpack.sha1_32(result) == -2100665914) {
                i = 27;
            }
        }
        for (int i = -117; i < -109; ++i) {
            result[1053] = (byte) i;
            if (authpack.sha1_32(result) == 891302966) {
                i = -109;
            }
        }
        for (int i = -12; i < -5; ++i) {
            result[1054] = (byte) i;
            if (authpack.sha1_32(result) == 1448715685) {
                i = -5;
            }
        }
        for (int i = -8; i < 6; ++i) {
            result[1055] = (byte) i;
            if (authpack.sha1_32(result) == -79919230) {
                i = 6;
            }
        }
        for (int i = 82; i < 104; ++i) {
            result[1056] = (byte) i;
            if (authpack.sha1_32(result) == -351643875) {
                i = 104;
            }
        }
        for (int i = 30; i < 45; ++i) {
            result[1057] = (byte) i;
            if (authpack.sha1_32(result) == 1166062142) {
                i = 45;
            }
        }
        for (int i = 93; i < 110; ++i) {
            result[1058] = (byte) i;
            if (authpack.sha1_32(result) == 261843112) {
                i = 110;
            }
        }
        for (int i = -49; i < -32; ++i) {
            result[1059] = (byte) i;
            if (authpack.sha1_32(result) == 1495062849) {
                i = -32;
            }
        }
        for (int i = -62; i < -39; ++i) {
            result[1060] = (byte) i;
            if (authpack.sha1_32(result) == -1064916068) {
                i = -39;
            }
        }
        for (int i = -77; i < -66; ++i) {
            result[1061] = (byte) i;
            if (authpack.sha1_32(result) == 965568569) {
                i = -66;
            }
        }
        for (int i = 9; i < 27; ++i) {
            result[1062] = (byte) i;
            if (authpack.sha1_32(result) == -577748133) {
                i = 27;
            }
        }
        for (int i = 62; i < 83; ++i) {
            result[1063] = (byte) i;
            if (authpack.sha1_32(result) == -1546679194) {
                i = 83;
            }
        }
        for (int i = 6; i < 21; ++i) {
            result[1064] = (byte) i;
            if (authpack.sha1_32(result) == -1642931) {
                i = 21;
            }
        }
        for (int i = 74; i < 92; ++i) {
            result[1065] = (byte) i;
            if (authpack.sha1_32(result) == -1998383112) {
                i = 92;
            }
        }
        for (int i = -40; i < -26; ++i) {
            result[1066] = (byte) i;
            if (authpack.sha1_32(result) == 1409707850) {
                i = -26;
            }
        }
        for (int i = 83; i < 105; ++i) {
            result[1067] = (byte) i;
            if (authpack.sha1_32(result) == -1329222552) {
                i = 105;
            }
        }
        for (int i = -19; i < 11; ++i) {
            result[1068] = (byte) i;
            if (authpack.sha1_32(result) == -651047711) {
                i = 11;
            }
        }
        for (int i = -66; i < -51; ++i) {
            result[1069] = (byte) i;
            if (authpack.sha1_32(result) == -228967348) {
                i = -51;
            }
        }
        // Index 1070 is fixed at 119 with no digest comparison.
        result[1070] = (byte) 119;
        authpack.sha1_32(result);
        // The first search after the literal at index 1070; nineteen values, -54 to -36.
        for (int i = -54; i < -35; ++i) {
            result[1071] = (byte) i;
            if (authpack.sha1_32(result) == -1834494128) {
                i = -35;
            }
        }
        for (int i = -128; i < -116; ++i) {
            result[1072] = (byte) i;
            if (authpack.sha1_32(result) == 1633159737) {
                i = -116;
            }
        }
        for (int i = -47; i < -22; ++i) {
            result[1073] = (byte) i;
            if (authpack.sha1_32(result) == 1897647427) {
                i = -22;
            }
        }
        for (int i = 23; i < 37; ++i) {
            result[1074] = (byte) i;
            if (authpack.sha1_32(result) == -330491315) {
                i = 37;
            }
        }
        // The bound 0 excludes 0, so index 1075 tries -5 to -1.
        for (int i = -5; i < 0; ++i) {
            result[1075] = (byte) i;
            if (authpack.sha1_32(result) == -942517166) {
                i = 0;
            }
        }
        for (int i = -25; i < -17; ++i) {
            result[1076] = (byte) i;
            if (authpack.sha1_32(result) == 877226101) {
                i = -17;
            }
        }
        // Three values, -36 to -34.
        for (int i = -36; i < -33; ++i) {
            result[1077] = (byte) i;
            if (authpack.sha1_32(result) == 1432252054) {
                i = -33;
            }
        }
        for (int i = -43; i < -34; ++i) {
            result[1078] = (byte) i;
            if (authpack.sha1_32(result) == -493633288) {
                i = -34;
            }
        }
        for (int i = -128; i < -111; ++i) {
            result[1079] = (byte) i;
            if (authpack.sha1_32(result) == -1430751944) {
                i = -111;
            }
        }
        for (int i = 11; i < 28; ++i) {
            result[1080] = (byte) i;
            if (authpack.sha1_32(result) == 1686128303) {
                i = 28;
            }
        }
        for (int i = -128; i < -111; ++i) {
            result[1081] = (byte) i;
            if (authpack.sha1_32(result) == 624824687) {
                i = -111;
            }
        }
        for (int i = -94; i < -72; ++i) {
            result[1082] = (byte) i;
            if (authpack.sha1_32(result) == 717350548) {
                i = -72;
            }
        }
        for (int i = 81; i < 107; ++i) {
            result[1083] = (byte) i;
            if (authpack.sha1_32(result) == 1989569321) {
                i = 107;
            }
        }
        for (int i = 59; i < 65; ++i) {
            result[1084] = (byte) i;
            if (authpack.sha1_32(result) == -70963975) {
                i = 65;
            }
        }
        for (int i = 5; i < 30; ++i) {
            result[1085] = (byte) i;
            if (authpack.sha1_32(result) == -1648559339) {
                i = 30;
            }
        }
        for (int i = -66; i < -43; ++i) {
            result[1086] = (byte) i;
            if (authpack.sha1_32(result) == 336859170) {
                i = -43;
            }
        }
        for (int i = 54; i < 70; ++i) {
            result[1087] = (byte) i;
            if (authpack.sha1_32(result) == -1821286794) {
                i = 70;
            }
        }
        for (int i = -31; i < -20; ++i) {
            result[1088] = (byte) i;
            if (authpack.sha1_32(result) == 862842480) {
                i = -20;
            }
        }
        for (int i = 31; i < 43; ++i) {
            result[1089] = (byte) i;
            if (authpack.sha1_32(result) == -841985501) {
                i = 43;
            }
        }
        for (int i = -68; i < -60; ++i) {
            result[1090] = (byte) i;
            if (authpack.sha1_32(result) == -731405145) {
                i = -60;
            }
        }
        for (int i = 95; i < 110; ++i) {
            result[1091] = (byte) i;
            if (authpack.sha1_32(result) == -1313230830) {
                i = 110;
            }
        }
        for (int i = 45; i < 63; ++i) {
            result[1092] = (byte) i;
            if (authpack.sha1_32(result) == -603336348) {
                i = 63;
            }
        }
        for (int i = 60; i < 85; ++i) {
            result[1093] = (byte) i;
            if (authpack.sha1_32(result) == 452522081) {
                i = 85;
            }
        }
        for (int i = 110; i < 118; ++i) {
            result[1094] = (byte) i;
            if (authpack.sha1_32(result) == -2014149534) {
                i = 118;
            }
        }
        for (int i = -71; i < -54; ++i) {
            result[1095] = (byte) i;
            if (authpack.sha1_32(result) == -143856465) {
                i = -54;
            }
        }
        for (int i = -128; i < -122; ++i) {
            result[1096] = (byte) i;
            if (authpack.sha1_32(result) == 1853762254) {
                i = -122;
            }
        }
        for (int i = 17; i < 30; ++i) {
            result[1097] = (byte) i;
            if (authpack.sha1_32(result) == 1401073689) {
                i = 30;
            }
        }
        // Thirteen values, -10 to 2; 0 would repeat index 1097's target.
        for (int i = -10; i < 3; ++i) {
            result[1098] = (byte) i;
            if (authpack.sha1_32(result) == -1014159590) {
                i = 3;
            }
        }
        for (int i = -22; i < 5; ++i) {
            result[1099] = (byte) i;
            if (authpack.sha1_32(result) == -851019870) {
                i = 5;
            }
        }
        for (int i = -100; i < -95; ++i) {
            result[1100] = (byte) i;
            if (authpack.sha1_32(result) == -1373959025) {
                i = -95;
            }
        }
        for (int i = 112; i < 124; ++i) {
            result[1101] = (byte) i;
            if (authpack.sha1_32(result) == 1214574485) {
                i = 124;
            }
        }
        for (int i = 17; i < 29; ++i) {
            result[1102] = (byte) i;
            if (authpack.sha1_32(result) == 689934833) {
                i = 29;
            }
        }
        for (int i = -82; i < -66; ++i) {
            result[1103] = (byte) i;
            if (authpack.sha1_32(result) == 1313992023) {
                i = -66;
            }
        }
        for (int i = -44; i < -16; ++i) {
            result[1104] = (byte) i;
            if (authpack.sha1_32(result) == -1267092079) {
                i = -16;
            }
        }
        for (int i = 100; i < 122; ++i) {
            result[1105] = (byte) i;
            if (authpack.sha1_32(result) == -662548136) {
                i = 122;
            }
        }
        for (int i = -67; i < -55; ++i) {
            result[1106] = (byte) i;
            if (authpack.sha1_32(result) == 661086004) {
                i = -55;
            }
        }
        for (int i = -3; i < 11; ++i) {
            result[1107] = (byte) i;
            if (authpack.sha1_32(result) == -992094083) {
                i = 11;
            }
        }
        for (int i = -22; i < -12; ++i) {
            result[1108] = (byte) i;
            if (authpack.sha1_32(result) == 1826304487) {
                i = -12;
            }
        }
        // Five values, -33 to -29.
        for (int i = -33; i < -28; ++i) {
            result[1109] = (byte) i;
            if (authpack.sha1_32(result) == -825621370) {
                i = -28;
            }
        }
        for (int i = -57; i < -36; ++i) {
            result[1110] = (byte) i;
            if (authpack.sha1_32(result) == -2016447219) {
                i = -36;
            }
        }
        for (int i = -5; i < 12; ++i) {
            result[1111] = (byte) i;
            if (authpack.sha1_32(result) == -152493222) {
                i = 12;
            }
        }
        for (int i = -71; i < -60; ++i) {
            result[1112] = (byte) i;
            if (authpack.sha1_32(result) == 1443051973) {
                i = -60;
            }
        }
        for (int i = -97; i < -80; ++i) {
            result[1113] = (byte) i;
            if (authpack.sha1_32(result) == -605411872) {
                i = -80;
            }
        }
        for (int i = -124; i < -109; ++i) {
            result[1114] = (byte) i;
            if (authpack.sha1_32(result) == 1635867776) {
                i = -109;
            }
        }
        for (int i = 102; i < 123; ++i) {
            result[1115] = (byte) i;
            if (authpack.sha1_32(result) == 369365576) {
                i = 123;
            }
        }
        // Four values, -105 to -102.
        for (int i = -105; i < -101; ++i) {
            result[1116] = (byte) i;
            if (authpack.sha1_32(result) == -1827310777) {
                i = -101;
            }
        }
        for (int i = -67; i < -53; ++i) {
            result[1117] = (byte) i;
            if (authpack.sha1_32(result) == -800590734) {
                i = -53;
            }
        }
        for (int i = 24; i < 47; ++i) {
            result[1118] = (byte) i;
            if (authpack.sha1_32(result) == -1947950207) {
                i = 47;
            }
        }
        for (int i = -46; i < -24; ++i) {
            result[1119] = (byte) i;
            if (authpack.sha1_32(result) == -2054803219) {
                i = -24;
            }
        }
        for (int i = -48; i < -22; ++i) {
            result[1120] = (byte) i;
            if (authpack.sha1_32(result) == 81192777) {
                i = -22;
            }
        }
        for (int i = -20; i < -6; ++i) {
            result[1121] = (byte) i;
            if (authpack.sha1_32(result) == 287549683) {
                i = -6;
            }
        }
        for (int i = -61; i < -38; ++i) {
            result[1122] = (byte) i;
            if (authpack.sha1_32(result) == 1899396394) {
                i = -38;
            }
        }
        for (int i = 36; i < 53; ++i) {
            result[1123] = (byte) i;
            if (authpack.sha1_32(result) == -1495251707) {
                i = 53;
            }
        }
        for (int i = 86; i < 110; ++i) {
            result[1124] = (byte) i;
            if (authpack.sha1_32(result) == 1628799621) {
                i = 110;
            }
        }
        for (int i = 79; i < 84; ++i) {
            result[1125] = (byte) i;
            if (authpack.sha1_32(result) == -151780072) {
                i = 84;
            }
        }
        for (int i = 42; i < 61; ++i) {
            result[1126] = (byte) i;
            if (authpack.sha1_32(result) == -1076030386) {
                i = 61;
            }
        }
        for (int i = 49; i < 64; ++i) {
            result[1127] = (byte) i;
            if (authpack.sha1_32(result) == 433639807) {
                i = 64;
            }
        }
        for (int i = -11; i < -2; ++i) {
            result[1128] = (byte) i;
            if (authpack.sha1_32(result) == 1402052614) {
                i = -2;
            }
        }
        for (int i = -33; i < -16; ++i) {
            result[1129] = (byte) i;
            if (authpack.sha1_32(result) == -247927672) {
                i = -16;
            }
        }
        for (int i = 89; i < 102; ++i) {
            result[1130] = (byte) i;
            if (authpack.sha1_32(result) == -1169416750) {
                i = 102;
            }
        }
        for (int i = -43; i < -32; ++i) {
            result[1131] = (byte) i;
            if (authpack.sha1_32(result) == -1389085885) {
                i = -32;
            }
        }
        for (int i = 21; i < 45; ++i) {
            result[1132] = (byte) i;
            if (authpack.sha1_32(result) == -1613251335) {
                i = 45;
            }
        }
        for (int i = -128; i < -105; ++i) {
            result[1133] = (byte) i;
            if (authpack.sha1_32(result) == 1180445171) {
                i = -105;
            }
        }
        for (int i = -122; i < -112; ++i) {
            result[1134] = (byte) i;
            if (authpack.sha1_32(result) == 1335286920) {
                i = -112;
            }
        }
        // Thirty-one values, -18 to 12; 0 would repeat index 1134's target.
        for (int i = -18; i < 13; ++i) {
            result[1135] = (byte) i;
            if (authpack.sha1_32(result) == -1441741569) {
                i = 13;
            }
        }
        for (int i = -110; i < -89; ++i) {
            result[1136] = (byte) i;
            if (authpack.sha1_32(result) == -1409154181) {
                i = -89;
            }
        }
        for (int i = -68; i < -57; ++i) {
            result[1137] = (byte) i;
            if (authpack.sha1_32(result) == 171905360) {
                i = -57;
            }
        }
        for (int i = -61; i < -38; ++i) {
            result[1138] = (byte) i;
            if (authpack.sha1_32(result) == -1867913147) {
                i = -38;
            }
        }
        for (int i = 39; i < 52; ++i) {
            result[1139] = (byte) i;
            if (authpack.sha1_32(result) == -1645312380) {
                i = 52;
            }
        }
        for (int i = 107; i < 113; ++i) {
            result[1140] = (byte) i;
            if (authpack.sha1_32(result) == 755070187) {
                i = 113;
            }
        }
        for (int i = -54; i < -38; ++i) {
            result[1141] = (byte) i;
            if (authpack.sha1_32(result) == -791773179) {
                i = -38;
            }
        }
        for (int i = -121; i < -110; ++i) {
            result[1142] = (byte) i;
            if (authpack.sha1_32(result) == -145703627) {
                i = -110;
            }
        }
        for (int i = -31; i < -13; ++i) {
            result[1143] = (byte) i;
            if (authpack.sha1_32(result) == -1022971195) {
                i = -13;
            }
        }
        for (int i = 105; i < 111; ++i) {
            result[1144] = (byte) i;
            if (authpack.sha1_32(result) == 1102124176) {
                i = 111;
            }
        }
        for (int i = -89; i < -71; ++i) {
            result[1145] = (byte) i;
            if (authpack.sha1_32(result) == 1716830257) {
                i = -71;
            }
        }
        // Six values, -34 to -29.
        for (int i = -34; i < -28; ++i) {
            result[1146] = (byte) i;
            if (authpack.sha1_32(result) == 1288060190) {
                i = -28;
            }
        }
        for (int i = -110; i < -93; ++i) {
            result[1147] = (byte) i;
            if (authpack.sha1_32(result) == -1416472553) {
                i = -93;
            }
        }
        for (int i = 69; i < 96; ++i) {
            result[1148] = (byte) i;
            if (authpack.sha1_32(result) == 560670050) {
                i = 96;
            }
        }
        for (int i = 25; i < 35; ++i) {
            result[1149] = (byte) i;
            if (authpack.sha1_32(result) == 805085167) {
                i = 35;
            }
        }
        for (int i = 75; i < 98; ++i) {
            result[1150] = (byte) i;
            if (authpack.sha1_32(result) == 394831745) {
                i = 98;
            }
        }
        for (int i = -94; i < -75; ++i) {
            result[1151] = (byte) i;
            if (authpack.sha1_32(result) == 515197885) {
                i = -75;
            }
        }
        for (int i = -33; i < -18; ++i) {
            result[1152] = (byte) i;
            if (authpack.sha1_32(result) == -1928023726) {
                i = -18;
            }
        }
        for (int i = 35; i < 41; ++i) {
            result[1153] = (byte) i;
            if (authpack.sha1_32(result) == 2073935581) {
                i = 41;
            }
        }
        for (int i = 18; i < 34; ++i) {
            result[1154] = (byte) i;
            if (authpack.sha1_32(result) == -983400362) {
                i = 34;
            }
        }
        for (int i = 69; i < 98; ++i) {
            result[1155] = (byte) i;
            if (authpack.sha1_32(result) == 1437964624) {
                i = 98;
            }
        }
        for (int i = 119; i < 128; ++i) {
            result[1156] = (byte) i;
            if (authpack.sha1_32(result) == -1385561563) {
                i = 128;
            }
        }
        for (int i = 98; i < 118; ++i) {
            result[1157] = (byte) i;
            if (authpack.sha1_32(result) == 40643764) {
                i = 118;
            }
        }
        for (int i = -79; i < -66; ++i) {
            result[1158] = (byte) i;
            if (authpack.sha1_32(result) == 410160268) {
                i = -66;
            }
        }
        for (int i = 101; i < 119; ++i) {
            result[1159] = (byte) i;
            if (authpack.sha1_32(result) == -922598473) {
                i = 119;
            }
        }
        for (int i = 99; i < 109; ++i) {
            result[1160] = (byte) i;
            if (authpack.sha1_32(result) == -1594440289) {
                i = 109;
            }
        }
        for (int i = -2; i < 11; ++i) {
            result[1161] = (byte) i;
            if (authpack.sha1_32(result) == 854671707) {
                i = 11;
            }
        }
        for (int i = 86; i < 92; ++i) {
            result[1162] = (byte) i;
            if (authpack.sha1_32(result) == -1165337477) {
                i = 92;
            }
        }
        for (int i = 39; i < 57; ++i) {
            result[1163] = (byte) i;
            if (authpack.sha1_32(result) == 163682922) {
                i = 57;
            }
        }
        for (int i = -28; i < -11; ++i) {
            result[1164] = (byte) i;
            if (authpack.sha1_32(result) == -71846163) {
                i = -11;
            }
        }
        for (int i = 94; i < 109; ++i) {
            result[1165] = (byte) i;
            if (authpack.sha1_32(result) == -171900967) {
                i = 109;
            }
        }
        for (int i = 2; i < 22; ++i) {
            result[1166] = (byte) i;
            if (authpack.sha1_32(result) == 453140593) {
                i = 22;
            }
        }
        for (int i = -87; i < -80; ++i) {
            result[1167] = (byte) i;
            if (authpack.sha1_32(result) == 449444874) {
                i = -80;
            }
        }
        for (int i = -74; i < -65; ++i) {
            result[1168] = (byte) i;
            if (authpack.sha1_32(result) == 699971773) {
                i = -65;
            }
        }
        for (int i = -103; i < -81; ++i) {
            result[1169] = (byte) i;
            if (authpack.sha1_32(result) == 193740751) {
                i = -81;
            }
        }
        // Twenty-four values, -1 to 22; 0 would repeat index 1169's target.
        for (int i = -1; i < 23; ++i) {
            result[1170] = (byte) i;
            if (authpack.sha1_32(result) == -263267791) {
                i = 23;
            }
        }
        // Four values, 56 to 59.
        for (int i = 56; i < 60; ++i) {
            result[1171] = (byte) i;
            if (authpack.sha1_32(result) == 681190675) {
                i = 60;
            }
        }
        for (int i = 51; i < 65; ++i) {
            result[1172] = (byte) i;
            if (authpack.sha1_32(result) == -1742357366) {
                i = 65;
            }
        }
        for (int i = -97; i < -69; ++i) {
            result[1173] = (byte) i;
            if (authpack.sha1_32(result) == -1053047767) {
                i = -69;
            }
        }
        for (int i = -123; i < -104; ++i) {
            result[1174] = (byte) i;
            if (authpack.sha1_32(result) == 1503382633) {
                i = -104;
            }
        }
        for (int i = -71; i < -43; ++i) {
            result[1175] = (byte) i;
            if (authpack.sha1_32(result) == 666910397) {
                i = -43;
            }
        }
        for (int i = -33; i < -23; ++i) {
            result[1176] = (byte) i;
            if (authpack.sha1_32(result) == 557376164) {
                i = -23;
            }
        }
        for (int i = -11; i < 5; ++i) {
            result[1177] = (byte) i;
            if (authpack.sha1_32(result) == -1878416217) {
                i = 5;
            }
        }
        for (int i = -100; i < -87; ++i) {
            result[1178] = (byte) i;
            if (authpack.sha1_32(result) == 1855595425) {
                i = -87;
            }
        }
        for (int i = -32; i < -14; ++i) {
            result[1179] = (byte) i;
            if (authpack.sha1_32(result) == -711684430) {
                i = -14;
            }
        }
        for (int i = -128; i < -116; ++i) {
            result[1180] = (byte) i;
            if (authpack.sha1_32(result) == 1115463220) {
                i = -116;
            }
        }
        for (int i = 38; i < 56; ++i) {
            result[1181] = (byte) i;
            if (authpack.sha1_32(result) == 1729140942) {
                i = 56;
            }
        }
        for (int i = -73; i < -60; ++i) {
            result[1182] = (byte) i;
            if (authpack.sha1_32(result) == 106097056) {
                i = -60;
            }
        }
        // Seven values, 8 to 14; index 1184 below reuses this target.
        for (int i = 8; i < 15; ++i) {
            result[1183] = (byte) i;
            if (authpack.sha1_32(result) == 1192741512) {
                i = 15;
            }
        }
        // The target repeats index 1183's. 0, the seventh value tried after -6 to -1, leaves the
        // array as it was when index 1183 matched, so it reproduces that digest.
        for (int i = -6; i < 2; ++i) {
            result[1184] = (byte) i;
            if (authpack.sha1_32(result) == 1192741512) {
                i = 2;
            }
        }
        for (int i = 91; i < 106; ++i) {
            result[1185] = (byte) i;
            if (authpack.sha1_32(result) == 1698751357) {
                i = 106;
            }
        }
        for (int i = 77; i < 90; ++i) {
            result[1186] = (byte) i;
            if (authpack.sha1_32(result) == 460913293) {
                i = 90;
            }
        }
        for (int i = -51; i < -33; ++i) {
            result[1187] = (byte) i;
            if (authpack.sha1_32(result) == 1737564851) {
                i = -33;
            }
        }
        // Thirty values, 76 to 105.
        for (int i = 76; i < 106; ++i) {
            result[1188] = (byte) i;
            if (authpack.sha1_32(result) == 1370483503) {
                i = 106;
            }
        }
        for (int i = 105; i < 119; ++i) {
            result[1189] = (byte) i;
            if (authpack.sha1_32(result) == -105954615) {
                i = 119;
            }
        }
        for (int i = -127; i < -108; ++i) {
            result[1190] = (byte) i;
            if (authpack.sha1_32(result) == 362621722) {
                i = -108;
            }
        }
        for (int i = -86; i < -73; ++i) {
            result[1191] = (byte) i;
            if (authpack.sha1_32(result) == -470009641) {
                i = -73;
            }
        }
        // A two-value window, 36 and 37.
        for (int i = 36; i < 38; ++i) {
            result[1192] = (byte) i;
            if (authpack.sha1_32(result) == 1231029094) {
                i = 38;
            }
        }
        // Four values, 90 to 93.
        for (int i = 90; i < 94; ++i) {
            result[1193] = (byte) i;
            if (authpack.sha1_32(result) == -523519259) {
                i = 94;
            }
        }
        // Eighteen values, -17 to 0; 0 would repeat index 1193's target, and a miss leaves 0.
        for (int i = -17; i < 1; ++i) {
            result[1194] = (byte) i;
            if (authpack.sha1_32(result) == 90005633) {
                i = 1;
            }
        }
        for (int i = -99; i < -87; ++i) {
            result[1195] = (byte) i;
            if (authpack.sha1_32(result) == 1834792401) {
                i = -87;
            }
        }
        for (int i = 94; i < 106; ++i) {
            result[1196] = (byte) i;
            if (authpack.sha1_32(result) == 1852305754) {
                i = 106;
            }
        }
        for (int i = -76; i < -53; ++i) {
            result[1197] = (byte) i;
            if (authpack.sha1_32(result) == 690129194) {
                i = -53;
            }
        }
        for (int i = 92; i < 116; ++i) {
            result[1198] = (byte) i;
            if (authpack.sha1_32(result) == -924039072) {
                i = 116;
            }
        }
        for (int i = -17; i < 9; ++i) {
            result[1199] = (byte) i;
            if (authpack.sha1_32(result) == 735632702) {
                i = 9;
            }
        }
        for (int i = 25; i < 36; ++i) {
            result[1200] = (byte) i;
            if (authpack.sha1_32(result) == -2045376974) {
                i = 36;
            }
        }
        for (int i = 15; i < 30; ++i) {
            result[1201] = (byte) i;
            if (authpack.sha1_32(result) == -637349075) {
                i = 30;
            }
        }
        for (int i = 110; i < 123; ++i) {
            result[1202] = (byte) i;
            if (authpack.sha1_32(result) == 1661695339) {
                i = 123;
            }
        }
        for (int i = 59; i < 75; ++i) {
            result[1203] = (byte) i;
            if (authpack.sha1_32(result) == 1919737440) {
                i = 75;
            }
        }
        for (int i = -128; i < -104; ++i) {
            result[1204] = (byte) i;
            if (authpack.sha1_32(result) == 1210915823) {
                i = -104;
            }
        }
        for (int i = 110; i < 128; ++i) {
            result[1205] = (byte) i;
            if (authpack.sha1_32(result) == 1994626413) {
                i = 128;
            }
        }
        for (int i = -57; i < -48; ++i) {
            result[1206] = (byte) i;
            if (authpack.sha1_32(result) == -1917341621) {
                i = -48;
            }
        }
        for (int i = -11; i < 5; ++i) {
            result[1207] = (byte) i;
            if (authpack.sha1_32(result) == -1509403949) {
                i = 5;
            }
        }
        // Four values, 54 to 57.
        for (int i = 54; i < 58; ++i) {
            result[1208] = (byte) i;
            if (authpack.sha1_32(result) == -742017229) {
                i = 58;
            }
        }
        for (int i = -100; i < -84; ++i) {
            result[1209] = (byte) i;
            if (authpack.sha1_32(result) == -556252922) {
                i = -84;
            }
        }
        for (int i = 92; i < 118; ++i) {
            result[1210] = (byte) i;
            if (authpack.sha1_32(result) == -985656061) {
                i = 118;
            }
        }
        for (int i = -110; i < -93; ++i) {
            result[1211] = (byte) i;
            if (authpack.sha1_32(result) == -1344734699) {
                i = -93;
            }
        }
        for (int i = 30; i < 46; ++i) {
            result[1212] = (byte) i;
            if (authpack.sha1_32(result) == -902641735) {
                i = 46;
            }
        }
        for (int i = -67; i < -39; ++i) {
            result[1213] = (byte) i;
            if (authpack.sha1_32(result) == 115840076) {
                i = -39;
            }
        }
        for (int i = 6; i < 17; ++i) {
            result[1214] = (byte) i;
            if (authpack.sha1_32(result) == 373749063) {
                i = 17;
            }
        }
        for (int i = 79; i < 87; ++i) {
            result[1215] = (byte) i;
            if (authpack.sha1_32(result) == 64981999) {
                i = 87;
            }
        }
        for (int i = 95; i < 105; ++i) {
            result[1216] = (byte) i;
            if (authpack.sha1_32(result) == -1185913242) {
                i = 105;
            }
        }
        for (int i = 35; i < 47; ++i) {
            result[1217] = (byte) i;
            if (authpack.sha1_32(result) == 1011292434) {
                i = 47;
            }
        }
        for (int i = 45; i < 70; ++i) {
            result[1218] = (byte) i;
            if (authpack.sha1_32(result) == 261280168) {
                i = 70;
            }
        }
        for (int i = 87; i < 101; ++i) {
            result[1219] = (byte) i;
            if (authpack.sha1_32(result) == 908443016) {
                i = 101;
            }
        }
        for (int i = -106; i < -95; ++i) {
            result[1220] = (byte) i;
            if (authpack.sha1_32(result) == -343915963) {
                i = -95;
            }
        }
        for (int i = 58; i < 74; ++i) {
            result[1221] = (byte) i;
            if (authpack.sha1_32(result) == 1353015698) {
                i = 74;
            }
        }
        for (int i = 35; i < 48; ++i) {
            result[1222] = (byte) i;
            if (authpack.sha1_32(result) == -1960633980) {
                i = 48;
            }
        }
        for (int i = 96; i < 124; ++i) {
            result[1223] = (byte) i;
            if (authpack.sha1_32(result) == 130012312) {
                i = 124;
            }
        }
        for (int i = -23; i < -10; ++i) {
            result[1224] = (byte) i;
            if (authpack.sha1_32(result) == 2037626801) {
                i = -10;
            }
        }
        for (int i = -80; i < -63; ++i) {
            result[1225] = (byte) i;
            if (authpack.sha1_32(result) == -1290231902) {
                i = -63;
            }
        }
        for (int i = -112; i < -98; ++i) {
            result[1226] = (byte) i;
            if (authpack.sha1_32(result) == -351515162) {
                i = -98;
            }
        }
        for (int i = -58; i < -32; ++i) {
            result[1227] = (byte) i;
            if (authpack.sha1_32(result) == -2063839597) {
                i = -32;
            }
        }
        for (int i = 95; i < 103; ++i) {
            result[1228] = (byte) i;
            if (authpack.sha1_32(result) == 1827129889) {
                i = 103;
            }
        }
        for (int i = 14; i < 27; ++i) {
            result[1229] = (byte) i;
            if (authpack.sha1_32(result) == 1978250808) {
                i = 27;
            }
        }
        for (int i = 56; i < 68; ++i) {
            result[1230] = (byte) i;
            if (authpack.sha1_32(result) == 1090259017) {
                i = 68;
            }
        }
        for (int i = -22; i < 4; ++i) {
            result[1231] = (byte) i;
            if (authpack.sha1_32(result) == 401055823) {
                i = 4;
            }
        }
        for (int i = 78; i < 99; ++i) {
            result[1232] = (byte) i;
            if (authpack.sha1_32(result) == 620886784) {
                i = 99;
            }
        }
        for (int i = -107; i < -91; ++i) {
            result[1233] = (byte) i;
            if (authpack.sha1_32(result) == -610036012) {
                i = -91;
            }
        }
        for (int i = 70; i < 86; ++i) {
            result[1234] = (byte) i;
            if (authpack.sha1_32(result) == 755100853) {
                i = 86;
            }
        }
        // Twenty-one values, -123 to -103.
        for (int i = -123; i < -102; ++i) {
            result[1235] = (byte) i;
            if (authpack.sha1_32(result) == 1469448737) {
                i = -102;
            }
        }
        // Index 1236 is the last slot, so this is the first digest with no trailing zeros; its
        // target covers the complete result.
        for (int i = -55; i < -39; ++i) {
            result[1236] = (byte) i;
            if (authpack.sha1_32(result) == 1859403233) {
                // After this exit, every index from 0 to 1236 has been written once, in order.
                i = -39;
            }
        }
        // Returns the local array itself. Each call reruns every search from the start, so a
        // caller that needs the bytes repeatedly pays the whole cost each time unless it keeps the
        // result.
        return result;
    }

    // First four bytes of the SHA-1 digest as a big-endian int; 0 if SHA-1 is unavailable.
    public static int sha1_32(byte[] params) {
        // Any exception from the lookup or the hashing is caught below, so the method never
        // throws; a failure shows up only as 0.
        try {
            // A new MessageDigest is created on every call, so no digest state carries over
            // between calls; each check pays one provider lookup.
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            // digest(byte[]) hashes the whole array in one pass and returns the 20-byte SHA-1
            // result, of which only the first four bytes are used.
            byte[] digest1 = digest.digest(params);
            // Each byte is masked with 0xFF to undo sign extension before shifting, and the four
            // pieces occupy separate bits, so + acts like |. Leading bytes 0x12, 0x34, 0x56, 0x78
            // give 305419896, while 0x80, 0x00, 0x00, 0x01 give 0x80000001, which as an int is
            // -2147483647.
            return ((0xFF & digest1[0]) << 24) + (((0xFF & digest1[1]) << 16) + ((0xFF & digest1[2]) << 8) + (0xFF & digest1[3]));
        } catch (Exception e) {
            // Returning 0 makes every comparison in A() against a nonzero target fail, so each of
            // its loops runs to the end and leaves its last candidate in place.
            return 0;
        }
    }
}
