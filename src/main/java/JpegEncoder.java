/*
 * Encodes an AWT image as a JPEG stream. The constructor waits for the image to load and splits it
 * into color components. It then sets up the DCT and quantization stage from the quality value and
 * the Huffman coder from the image size. encode writes, in order, the header segments, the scan
 * built block by block through DCT, quantization and Huffman coding, and the end-of-image marker,
 * then flushes the buffered stream. setQuality and setComment affect output only when called
 * before encode, since both headers and scan read the current dct and comment text.
 */
import java.awt.AWTException;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 *  JPEG Image Encoder
 */
//------------------------------------------------------------------------------------------------------------------------------------------
//------------------------------------------------------------------------------------------------------------------------------------------
		
public class JpegEncoder extends Frame
{
//------------------------------------------------------------------------------------------------------------------------------------------

	Thread worker;
	
	/**
	 * Position k of the zigzag scan maps to row-major index zigzag[k] within an 8x8 block;
	 * writeHeaders uses it to emit quantization tables in scan order.
	 */
	public static int zigzag[] = {
			0, 1, 8, 16, 9, 2, 3, 10,
			17, 24, 32, 25, 18, 11, 4, 5,
			12, 19, 26, 33, 40, 48, 41, 34,
			27, 20, 13, 6, 7, 14, 21, 28,
			35, 42, 49, 56, 57, 50, 43, 36,
			29, 22, 15, 23, 30, 37, 44, 51,
			58, 59, 52, 45, 38, 31, 39, 46,
			53, 60, 61, 54, 47, 55, 62, 63
		};
	/**
	 * Wraps the caller's stream; encode flushes it but does not close it.
	 */
	BufferedOutputStream output;

	Image image;
	JpegComponents components;
	JpegHuffmanEncoder huffman;
	DctTransform dct;

	int height;
	int width;
	int quality;
	int padding;

//--------------------------------------------------------------------------------------------------------------------------------------

	public JpegEncoder (Image image, int quality, OutputStream out) throws InterruptedException, AWTException {

		// Blocks until the image is fully loaded so JpegComponents sees its final pixels; this
		// Frame serves as the tracker's component.
		MediaTracker tracker = new MediaTracker( this );
	    tracker.addImage( image, 0 );
		tracker.waitForID(0);
			
		this.quality = quality;
		// Built first because width and height for the Huffman coder are read from it.
		components = new JpegComponents(image);

		height = components.height;
		width = components.width;

		output = new BufferedOutputStream(out);

		dct = new DctTransform(this.quality);
		huffman = new JpegHuffmanEncoder(width, height);
	}

//--------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Encodes and writes the image to the compressed stream
	 */
	public void encode() throws IOException {
		// Order matters: headers, then entropy-coded data, then the end marker, and a flush so
		// buffered bytes reach the caller's stream.
		writeHeaders(output);
		writeScan(output);
		writeEndOfImage(output);
		output.flush();
	}

//--------------------------------------------------------------------------------------------------------------------------------------

	void writeSegment(byte data[], BufferedOutputStream out) throws IOException {
		// Writes marker plus payload: bytes 2 and 3 hold the big-endian segment length, which
		// counts itself but not the two marker bytes, hence the +2; e.g. length bytes 0 and 17
		// give 19 bytes written.
		out.write(data, 0, ((data[2] & 0xff) << 8) + (data[3] & 0xff) + 2);
	}

//--------------------------------------------------------------------------------------------------------------------------------------

	public void writeScan(BufferedOutputStream out) throws IOException {
		float temp[][] = new float[8][8];
		double dct_block[][] = new double[8][8];
		int i, x, y, by, bx, xpos, ypos;
		// One DC value per component, starting at 0 for the scan; each is passed to the Huffman
		// coder with the next block of that component.
		int last_dc_val[] = new int[components.componentCount];
		int hs, vs, Mx, My, rowOffset = 0, colOffset = 0;

		int block[] = new int[64];

		// Rounds each dimension up to a multiple of 8, e.g. width 100 gives floor(12.5) + 1 = 13,
		// times 8 = 104; exact multiples are kept.
		Mx = (width % 8 == 0) ? width : (int) (Math.floor((double) width / 8) + 1) * 8;
		My = (height % 8 == 0) ? height : (int) (Math.floor((double) height / 8) + 1) * 8;

		for (i=0; i<components.componentCount; i++)
		{
			// Takes the smallest of the rounded size and every component's per-row and per-column
			// block counts as the loop bounds.
			Mx = Math.min(Mx, components.blocksPerRow[i]);
			My = Math.min(My, components.blocksPerColumn[i]);
		}

		for (y = 0; y < My; y++) {
			for (x = 0; x < Mx; x++) {

				xpos = x * 8;
				ypos = y * 8;

				//generate 8x8 blocks
				for (i=0; i<components.componentCount; i++)
				{

					// Samples are indexed [row][column]; at each block position every component
					// contributes hSampling times vSampling blocks, interleaved in component
					// order.
					float[][] imageData = (float[][]) components.componentData[i];

					// Scan component to get block
					for (vs=0; vs < components.vSampling[i] ; vs++) {
						for (hs=0; hs < components.hSampling[i]; hs++) {

							rowOffset=vs*8;
							colOffset=hs*8;

							for (by=0; by<8; by++) {
								for (bx=0; bx<8; bx++) {

									// Copies an 8x8 tile whose top-left corner is shifted by the
									// sampling sub-block offsets.
									temp[by][bx] = imageData[ypos + rowOffset + by][xpos + colOffset + bx];

								}
							}

							dct_block = dct.transform(temp);
							// Quantizes with the table number assigned to this component.
							block = dct.quantize(dct_block, components.quantTableNumbers[i]);

							huffman.encodeBlock(out, block, last_dc_val[i], components.dcTableNumbers[i], components.acTableNumbers[i]);
							// block[0] is the quantized DC coefficient, kept as the value passed
							// with this component's next block.
							last_dc_val[i] = block[0];
						}
					}
				}

			}
		}

		// Called once after all blocks, before encode writes the end-of-image marker.
		huffman.flushBits(out);
	}

//--------------------------------------------------------------------------------------------------------------------------------------


	public void writeEndOfImage(BufferedOutputStream out) throws IOException {
		// Two-byte marker; writeMarker writes exactly two bytes.
		byte end_of_image[] = {(byte) 0XFF, (byte) 0XD9};
		writeMarker(end_of_image, out);
	}

//--------------------------------------------------------------------------------------------------------------------------------------

	public void writeHeaders(BufferedOutputStream out) throws IOException {
		int i, j, k, index, offset, len_huffman_bits;

		byte start_of_image[] = {(byte) 0XFF, (byte) 0XD8};
		// Start-of-image marker, the first two bytes of the stream.
		writeMarker(start_of_image, out);

		byte JFIF_header[] = {(byte) 0XFF, (byte) 0XE0, 0X00, 0X10, 0X4A, 0X46, 0X49, 0X46, 0X00, 0X01, 0X00, 0X00, 0X00, 0X01,
				0X00, 0X01, 0X00, 0X00};
		// Its length field, 0x0010 = 16, plus 2 gives the 18 bytes of this array.
		writeSegment(JFIF_header, out);

		// Comment segment: the length field is text length + 2, so writeSegment writes length + 4
		// bytes, the array size; e.g. 10 characters give 12 in the field and 14 bytes out.
		int length = components.getCopyright().length();
		int len = 4 + length;

		byte[] data;
		data = new byte[len];
		data[0] = (byte) 0XFF;
		data[1] = (byte) 0XFE; //JPG_COMMENT
		data[2] = (byte) (((length + 2) >> 8) & 0xFF);
		data[3] = (byte) ((length + 2) & 0xFF);

		System.arraycopy(components.copyright.getBytes(), 0, data, 4, components.copyright.length());

		writeSegment(data, out);

		
		//Quantization tables
		byte[] dqt_marker = new byte[4 + 2 * (1 + 64)];
		// Quantization segment with two 64-entry tables, each preceded by its table number: length
		// 2 + 2 * 65 = 132, so 134 bytes including the marker.
		int offs = 0;
		dqt_marker[offs++] = (byte) 0XFF;
		dqt_marker[offs++] = (byte) 0XDB;
		dqt_marker[offs++] = (byte) (((2 + (64 + 1) * 2) >> 8) & 0xFF);
		dqt_marker[offs++] = (byte) ((2 + (64 + 1) * 2) & 0xFF);
		for (i = 0; i < 2; i++)
		{
			dqt_marker[offs++] = (byte) i;
			// Table i is written in zigzag order, each entry cast to one byte.
			int[] quantOut = (int[]) dct.quantTables[i];
			for (k = 0; k < 64; k++)
				dqt_marker[offs++] = (byte) quantOut[zigzag[k]];
		}
		writeSegment(dqt_marker, out);
		
						
		
		//Output Start of Frame Marker
		byte start_of_frame[] = new byte[19];
		// Start of frame: length 17 = 2 + 1 precision + 2 height + 2 width + 1 count + 3 bytes for
		// each of three components; the 19-byte array adds the marker.
		offset = 0;

		start_of_frame[offset++] = (byte) 0XFF;
		start_of_frame[offset++] = (byte) 0XC0;
		start_of_frame[offset++] = 0X00;
		start_of_frame[offset++] = (byte) 17;
		start_of_frame[offset++] = (byte) components.precision;
		start_of_frame[offset++] = (byte) ((components.height >> 8) & 0xFF);
		start_of_frame[offset++] = (byte) (components.height & 0xFF);
		start_of_frame[offset++] = (byte) ((components.width >> 8) & 0xFF);
		start_of_frame[offset++] = (byte) (components.width & 0xFF);
		start_of_frame[offset++] = (byte) components.componentCount;
		
		// start_of_frame[9] is the component count written just above.
		for (i=0; i<start_of_frame[9]; i++)
		{
			start_of_frame[offset++] = (byte) components.componentIds[i];
			// Horizontal sampling goes in the high nibble and vertical in the low, e.g. 2 and 1
			// give 0x21.
			start_of_frame[offset++] = (byte) ((components.hSampling[i] << 4) + components.vSampling[i]);
			start_of_frame[offset++] = (byte) components.quantTableNumbers[i];
		}
		
		writeSegment(start_of_frame, out);


		//Huffman Tables
		index = 0;
		// All four tables go into one segment built by regrowing huffman_bits; offset is its
		// running length and len_huffman_bits its size before the current table, so offset -
		// len_huffman_bits indexes the 17-byte part from 0.
		offset = 4;
		len_huffman_bits = 4;

		byte huffman_bits_marker[] = new byte[17];
		byte huffman_bits[] = new byte[4];

		huffman_bits[index++] = (byte) 0XFF;
		huffman_bits[index++] = (byte) 0XC4;

		for (j = 0; j < 4; j++) {
			int data_count = 0;
			// The first entry of each bits array precedes its sixteen counts; data_count sums
			// those counts to know how many symbol values follow.
			huffman_bits_marker[offset++ - len_huffman_bits] = (byte) ((int[]) huffman.bitsArrays.elementAt(j))[0];
			for (i = 1; i < 17; i++) {
				int huff_bits = ((int[]) huffman.bitsArrays.elementAt(j))[i];

				huffman_bits_marker[offset++ - len_huffman_bits] = (byte) huff_bits;

				data_count = data_count + huff_bits;

			}

			int data_base = offset;
			byte huffman_data[] = new byte[data_count];

			for (i=0; i<data_count; i++)
				huffman_data[offset++ - data_base] = (byte) ((int[]) huffman.valueArrays.elementAt(j))[i];

			// Joins the previous content, this table's 17 bytes and its values; e.g. from 4 bytes
			// with 12 values the result is 4 + 17 + 12 = 33 bytes.
			byte bs[] = new byte[offset];
			System.arraycopy(huffman_bits, 0, bs, 0, len_huffman_bits);
			System.arraycopy(huffman_bits_marker, 0, bs, len_huffman_bits, 17);
			System.arraycopy(huffman_data, 0, bs, len_huffman_bits + 17, huffman_data.length);
			huffman_bits = bs;
			len_huffman_bits = offset;

		}
		// The length field is filled last, once offset holds the total size; it excludes the two
		// marker bytes, so writeSegment writes exactly offset bytes.
		huffman_bits[2] = (byte) (((offset - 2) >> 8) & 0xFF);
		huffman_bits[3] = (byte) ((offset - 2) & 0xFF);
		writeSegment(huffman_bits, out);


		//Output Start Of Scan Marker
		byte start_of_scan[] = new byte[14];
		// Start of scan: length 12 = 2 + 1 count + 2 bytes for each of three components + 3
		// trailing bytes; 14 with the marker.
		offset = 0;
		start_of_scan[offset++] = (byte) 0XFF;
		start_of_scan[offset++] = (byte) 0XDA;
		start_of_scan[offset++] = 0X00;
		start_of_scan[offset++] = (byte) 12;
		start_of_scan[offset++] = (byte) components.componentCount; //number of components

		for (i=0;i<start_of_scan[4];i++)
		{
			start_of_scan[offset++] = (byte) components.componentIds[i]; //Component ID
			// DC table number in the high nibble, AC table number in the low.
			start_of_scan[offset++] = (byte) ((components.dcTableNumbers[i] << 4) + components.acTableNumbers[i]);
		}

		start_of_scan[offset++] = (byte) components.spectralStart; //StartSpectralSelection
		start_of_scan[offset++] = (byte) components.spectralEnd; //EndSpectralSelection

		// Both approximation values share one byte, high and low nibble.
		start_of_scan[offset++] = (byte) ((components.approxHigh << 4) + components.approxLow);

		writeSegment(start_of_scan, out);
	}

//--------------------------------------------------------------------------------------------------------------------------------------

	void writeMarker(byte[] data, BufferedOutputStream out) throws IOException {
		// Writes only the first two bytes, the marker itself.
		out.write(data, 0, 2);
	}

//--------------------------------------------------------------------------------------------------------------------------------------

	public int getQuality() {
		return this.quality;
	}

//--------------------------------------------------------------------------------------------------------------------------------------

	public void setComment(String comment) {
		// Appends to the text that writeHeaders emits as the comment segment, so it has effect
		// only before encode.
		components.appendCopyright(comment);
	}

//--------------------------------------------------------------------------------------------------------------------------------------

	public void setQuality(int quality) {
		this.quality = quality;
		// Rebuilds the transform so the new quality changes the quantization tables read by both
		// writeHeaders and writeScan; components and huffman are kept.
		this.dct = new DctTransform(quality);
	}

//--------------------------------------------------------------------------------------------------------------------------------------

	}
