/*
 * Builds a 256-colour palette from pixels stored as three bytes each, blue then green then red, by
 * training 256 neurons toward sampled colours. quantize runs the steps in the needed order. learn
 * trains in fixed point scaled by 16, unbiasNetwork scales back and numbers each entry, buildIndex
 * sorts by green and fills colorIndex, and getColormap emits the palette. findClosest reads
 * network and colorIndex, so it gives meaningful results only after buildIndex.
 */
package com.quameto.common.quantizer;

public class NeuralColorQuantizer {

	protected int alphaDec;

	protected int[][] network;

	protected int[] colorIndex = new int[256]; // 按G值建立的索引表
	protected int[] bias = new int[256];
	protected int[] freq = new int[256];
	protected int[] radPower = new int[32]; // 该数组为优化效率产生
											// 在半径衰减过程中用到

	protected byte[] pixels;
	protected int sampleFactor;
	protected int pixelLength;

	public NeuralColorQuantizer(byte[] pixels, int pixelLength, int sampleFactor) {
		this.pixels = pixels;
		this.pixelLength = pixelLength;
		this.sampleFactor = sampleFactor;

		network = new int[256][];
		for (int i = 0; i < 256; i++) {
			network[i] = new int[4];
			int[] p = network[i];
			// Starting colours lie evenly along the grey diagonal in the ×16 scale; for example,
			// entry 10 gets (10 << 12) / 256 = 160 for all three components.
			p[0] = p[1] = p[2] = (i << (12)) / 256; // 每项头三个分量赋一样的值 (i <<
													// 12)/256 然后逐步逼近聚类中心
			// 初始化偏置表
			freq[i] = (256);
			bias[i] = (0); // 偏置为0
		}

	}

	/** return the colour map, ordered by colour number */
	public byte[] getColormap() {
		byte[] map = new byte[3 * 256];
		int[] index = new int[256];
		// This inverts the permutation left by the green sort, so the 768-byte map is ordered by
		// colour number.
		for (int i = 0; i < 256; i++)
			index[network[i][3]] = i;
		int k = 0;
		for (int i = 0; i < 256; i++) {
			int j = index[i];
			map[k++] = (byte) (network[j][0]);
			map[k++] = (byte) (network[j][1]);
			map[k++] = (byte) (network[j][2]);
		}
		return map;
	}

	/**
	 * 按G值升序排列网络 并建立colorIndex索引表
	 */
	public void buildIndex() {
		int previousCol = 0;
		int startPos = 0;
		for (int i = 0; i < 256; i++) {
			int[] p = network[i];
			int smallPos = i;
			int smallVal = p[1];
			for (int j = i + 1; j < 256; j++) {
				int[] q = network[j];
				if (q[1] < smallVal) {
					smallPos = j;
					smallVal = q[1];
				}
			}
			int[] q = network[smallPos];
			if (i != smallPos) {
				int t = q[0];
				q[0] = p[0];
				p[0] = t;
				t = q[1];
				q[1] = p[1];
				p[1] = t;
				t = q[2];
				q[2] = p[2];
				p[2] = t;
				t = q[3];
				q[3] = p[3];
				p[3] = t;
			}
			// When green changes, the finished value maps to the midpoint of its run and skipped
			// values map to the new run's start. For example, green 50 at slots 4 to 7 followed by
			// green 53 at slot 8 gives colorIndex[50] = (4 + 8) >> 1 = 6, and 8 for 51 and 52.
			if (smallVal != previousCol) {
				colorIndex[previousCol] = (startPos + i) >> 1;
				for (int j = previousCol + 1; j < smallVal; j++)
					colorIndex[j] = i;
				previousCol = smallVal;
				startPos = i;
			}
		}
		colorIndex[previousCol] = (startPos + 255) >> 1;
		for (int j = previousCol + 1; j < 256; j++)
			colorIndex[j] = 255;
	}

	/**
	 * Main Learning Loop
	 */
	public void learn() {
		if (pixelLength < 1509)
			sampleFactor = 1;
		alphaDec = 30 + ((sampleFactor - 1) / 3);
		byte[] p = this.pixels;
		int pix = 0;
		int lim = this.pixelLength;
		// 300000 bytes with factor 10 gives 10000 samples, and delta then decays alpha and radius
		// every 100 samples.
		int samplepixels = this.pixelLength / (3 * sampleFactor); // 样本遍数
		int delta = samplepixels / 100; // 下降率
		int alpha = 1024; // 初始偏置绝对值
		int radius = 2048; // 放大64倍的半径
		int rad = radius >> 6;

		// Weights fall with squared distance from the winner. With rad 32, radPower[1] = 255 ×
		// 1024, nearly the divisor 262144 in alterNeighbour, while radPower[31] = 15 × 1024.
		for (int i = 0; i < 32; i++) // 初始化radPower数组
			radPower[i] = (rad * rad - i * i) * 256 / (rad * rad) * alpha;

		// 四个接近500的质数作为抽样步长
		int step;
		// A prime that does not divide the length keeps the step coprime to the pixel count, so
		// the wrapping walk spreads over the whole image.
		if (this.pixelLength < 1509) {
			step = 3;
		} else if ((this.pixelLength % 499) != 0) {
			step = 3 * 499;
		} else if ((this.pixelLength % 491) != 0) {
			step = 3 * 491;
		} else if ((this.pixelLength % 487) != 0) {
			step = 3 * 487;
		} else {
			step = 3 * 503;
		}

		int i = 0;
		while (i < samplepixels) {
			int b = (p[pix] & 0xff) << 4;
			int g = (p[pix + 1] & 0xff) << 4;
			int r = (p[pix + 2] & 0xff) << 4;
			int j = contest(b, g, r);
			alterSingle(alpha, j, b, g, r);
			if (rad != 0)
				alterNeighbour(rad, j, b, g, r);
			pix += step;
			if (pix >= lim)
				pix -= this.pixelLength;

			i++;

			if (delta == 0)
				delta = 1;
			// delta is forced to at least 1 so the modulo works with under 100 samples. Once rad
			// falls to 1 or below it becomes 0, and only the winner moves.
			if (i % delta == 0) {
				alpha -= alpha / alphaDec;
				radius -= radius / 30;
				rad = radius >> 6;
				if (rad <= 1)
					rad = 0;

				for (int k = 0; k < rad; k++)
					radPower[k] = alpha * ((rad * rad - k * k) * 256 / (rad * rad));
			}
		}
	}

	public int findClosest(int r, int g, int b) {
		int j;
		int min;
		int d;
		int i = colorIndex[g];
		min = 1000; // min >= (256+256+256) (r,g,b)可能的最大值
		j = -1;
		int gd = i - 1;
		while ((i < 256) || (gd >= 0)) {
			if (i < 256) {
				int[] p = network[i];
				int dist = p[1] - g;
				// Entries are sorted by green, so once the green gap alone reaches the best
				// distance, nothing further in this direction can win.
				if (dist >= min)
					i = 256; // Stop iter
				else {
					i++;
					if (dist < 0)
						dist = -dist;
					int a = p[0] - r;
					if (a < 0)
						a = -a;
					dist += a;
					if (dist < min) {
						a = p[2] - b;
						if (a < 0)
							a = -a;
						dist += a;
						if (dist < min) {
							min = dist;
							j = p[3];
						}
					}
				}
			}
			if (gd >= 0) {
				int[] p = network[gd];
				int dist = g - p[1];
				if (dist >= min)
					gd = -1; // Stop iter
				else {
					gd--;
					if (dist < 0)
						dist = -dist;
					int a = p[0] - r;
					if (a < 0)
						a = -a;
					dist += a;
					if (dist < min) {
						a = p[2] - b;
						if (a < 0)
							a = -a;
						dist += a;
						if (dist < min) {
							min = dist;
							j = p[3];
						}
					}
				}
			}
		}
		return (j);
	}

	public byte[] quantize() {
		learn();
		unbiasNetwork();
		buildIndex();
		return getColormap();
	}

	public void unbiasNetwork() {
		for (int i = 0; i < 256; i++) {
			network[i][0] >>= (4); // RGB重新还原
			network[i][1] >>= (4);
			network[i][2] >>= (4);
			network[i][3] = i; // record colour no
		}
	}

	protected void alterNeighbour(int radius, int i, int b, int g,
			int r) {
		// lo and hi are exclusive and clamped. For example, winner 10 with radius 3 updates 11 and
		// 12 upward and 9 and 8 downward, each pair sharing radPower[m].
		int lo = i - radius;
		if (lo < -1)
			lo = -1;
		int hi = i + radius;
		if (hi > 256)
			hi = 256;

		int j = i + 1;
		int k = i - 1;
		int m = 1;
		while ((j < hi) || (k > lo)) {
			int a = radPower[m++];
			if (j < hi) {
				int[] p = network[j++];
				try {
					p[0] -= (a * (p[0] - b)) / 262144;
					p[1] -= (a * (p[1] - g)) / 262144;
					p[2] -= (a * (p[2] - r)) / 262144;
				} catch (Exception e) {
				}
			}
			if (k > lo) {
				int[] p = network[k--];
				try {
					p[0] -= (a * (p[0] - b)) / 262144;
					p[1] -= (a * (p[1] - g)) / 262144;
					p[2] -= (a * (p[2] - r)) / 262144;
				} catch (Exception e) {
				}
			}
		}
	}

	protected void alterSingle(int alpha, int i, int b, int g, int r) {
		// alter hit neuron
		int[] n = network[i];
		n[0] -= (alpha * (n[0] - b)) / 1024;
		n[1] -= (alpha * (n[1] - g)) / 1024;
		n[2] -= (alpha * (n[2] - r)) / 1024;
	}

	protected int contest(int b, int g, int r) {
		// finds closest neuron (min dist) and updates freq
		// finds best neuron (min dist-bias) and returns position
		// 找到指定点最接近的邻接表项,更新freq[]
		// 找到最小dist-bias 返回到坐标

		int bestd = ~(((int) 1) << 31); // 最小的距离 从Integer.MAX_VALUE开始
		int bestbiasd = bestd; // 添加偏置后的最小距离
		int bestpos = -1; // 最小距离处的坐标
		int bestbiaspos = bestpos; // 添加偏置后最佳值的坐标

		for (int i = 0; i < 256; i++) {
			int[] n = network[i];
			int dist = n[0] - b;
			if (dist < 0)
				dist = -dist;
			int a = n[1] - g;
			if (a < 0)
				a = -a;
			dist += a;
			a = n[2] - r;
			if (a < 0)
				a = -a;
			dist += a;
			if (dist < bestd) {
				bestd = dist;
				bestpos = i;
			}
			int biasdist = dist - (bias[i] >> (12));
			if (biasdist < bestbiasd) {
				bestbiasd = biasdist;
				bestbiaspos = i;
			}

			int betafreq = (freq[i] >> (10));
			freq[i] -= betafreq;
			bias[i] += (betafreq << (10));
		}
		// The plain nearest neuron is penalised, which lets rarely winning neurons take samples
		// through the bias, while the biased winner is the one moved.
		freq[bestpos] += (64);
		bias[bestpos] -= (65536);

		return (bestbiaspos);
		// returns best neuron index
		// 返回偏置最小点的index
	}
}
