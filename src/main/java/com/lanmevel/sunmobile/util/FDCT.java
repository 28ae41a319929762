/*
 * Computes an 8×8 two-dimensional forward DCT as a separable transform. It runs a one-dimensional
 * pass over each row, then the same pass over each column of the row results. Each pass forms sums
 * and differences of mirrored elements, applies fixed weights and halves every output. The input's
 * top-left 8×8 values are copied first, so the caller's array is left unchanged and a new block is
 * returned.
 */
package com.lanmevel.sunmobile.util;

/**
 * 离散余弦变换（DCT）的一个实现
 * 
 * @see com.lanmevel.sunmobile.util.DCT
 */
public class FDCT implements DCT {
	/**
	 * Precondition: source has at least 8 rows of at least 8 entries. Extra entries are ignored,
	 * and a smaller array makes the copy throw ArrayIndexOutOfBoundsException.
	 */
	public static double[][] fDctTransform(double[][] source) {
		// 8*8点阵块
		double[][] blk = new double[8][8];
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				blk[i][j] = source[i][j];
			}
		}
		// 1D DCT by row
		for (int i = 0; i <= 7; i++) {
			// All eight row values are read into these locals before any is written back, which is
			// what lets the pass overwrite blk[i] in place.
			double s07, s16, s25, s34, s0734, s1625, d07, d16, d25, d34, d0734, d1625;

			s07 = blk[i][0] + blk[i][7];
			s16 = blk[i][1] + blk[i][6];
			s25 = blk[i][2] + blk[i][5];
			s34 = blk[i][3] + blk[i][4];

			s0734 = s07 + s34;
			s1625 = s16 + s25;

			d07 = blk[i][0] - blk[i][7];
			d16 = blk[i][1] - blk[i][6];
			d25 = blk[i][2] - blk[i][5];
			d34 = blk[i][3] - blk[i][4];

			d0734 = s07 - s34;
			d1625 = s16 - s25;

			blk[i][0] = 0.5 * ((0.707106781) * (s0734 + s1625));
			blk[i][1] = 0.5 * ((0.98078528) * d07 + (0.831469612) * d16 + (0.555570233) * d25 + (0.195090322) * d34);
			blk[i][2] = 0.5 * ((0.923879532) * d0734 + (0.382683432) * d1625);
			blk[i][3] = 0.5
					* ((0.831469612) * d07 - (0.195090322) * d16 - (0.98078528) * d25 - (0.555570233) * d34);
			blk[i][4] = 0.5 * ((0.707106781) * (s0734 - s1625));
			blk[i][5] = 0.5
					* ((0.555570233) * d07 - (0.98078528) * d16 + (0.195090322) * d25 + (0.831469612) * d34);
			blk[i][6] = 0.5 * ((0.382683432) * d0734 - (0.923879532) * d1625);
			blk[i][7] = 0.5
					* ((0.195090322) * d07 - (0.555570233) * d16 + (0.831469612) * d25 - (0.98078528) * d34);
		}

		// 1D DCT by col
		for (int j = 0; j <= 7; j++) {
			double s07, s16, s25, s34, s0734, s1625, d07, d16, d25, d34, d0734, d1625;

			s07 = blk[0][j] + blk[7][j];
			s16 = blk[1][j] + blk[6][j];
			s25 = blk[2][j] + blk[5][j];
			s34 = blk[3][j] + blk[4][j];

			s0734 = s07 + s34;
			s1625 = s16 + s25;

			d07 = blk[0][j] - blk[7][j];
			d16 = blk[1][j] - blk[6][j];
			d25 = blk[2][j] - blk[5][j];
			d34 = blk[3][j] - blk[4][j];

			d0734 = s07 - s34;
			d1625 = s16 - s25;

			// Worked example: if all 64 inputs equal v, the row pass leaves 0.5·0.707106781·8v ≈
			// 2.828v in column 0 and zero elsewhere, because every difference is zero. This pass
			// then puts 0.5·0.707106781·8·2.828v ≈ 8v at blk[0][0] and zero in the other 63
			// coefficients.
			blk[0][j] = 0.5 * ((0.707106781) * (s0734 + s1625));
			blk[1][j] = 0.5 * ((0.98078528) * d07 + (0.831469612) * d16 + (0.555570233) * d25 + (0.195090322) * d34);
			blk[2][j] = 0.5 * ((0.923879532) * d0734 + (0.382683432) * d1625);
			blk[3][j] = 0.5
					* ((0.831469612) * d07 - (0.195090322) * d16 - (0.98078528) * d25 - (0.555570233) * d34);
			blk[4][j] = 0.5 * ((0.707106781) * (s0734 - s1625));
			blk[5][j] = 0.5
					* ((0.555570233) * d07 - (0.98078528) * d16 + (0.195090322) * d25 + (0.831469612) * d34);
			blk[6][j] = 0.5 * ((0.382683432) * d0734 - (0.923879532) * d1625);
			blk[7][j] = 0.5
					* ((0.195090322) * d07 - (0.555570233) * d16 + (0.831469612) * d25 - (0.98078528) * d34);
		}

		return blk;
	}
}
