import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/*
* A custom JTextField that holds an integer value.  Only digits
* can be typed into it, and the setValue and getValue methods
* convert between the text and an int.
*/
public class NumericField extends JTextField
    {

    private Toolkit toolkit;
    private NumberFormat integerFormat;

    //----------------------- Constructor  ------------------------------
    public NumericField(int value, int columns)
        {
        super(columns);
        toolkit = Toolkit.getDefaultToolkit();
        // Locale.US fixes the format. Text from setValue also passes through DigitDocument, so the
        // grouping commas in "12,345" are dropped and the field shows "12345".
        integerFormat = NumberFormat.getNumberInstance(Locale.US);
        integerFormat.setParseIntegerOnly(true);
        setValue(value);
        }

    //------------- Override the createDefaultModel method ---------------------//
    protected Document createDefaultModel()
        {
        return new DigitDocument(this);
        }

    //---------------------- Public getValue and setValue methods  -------------------//
    public int getValue()
        {
        int retVal = 0;
        try 
        {
            // Empty, unparsable or too large text beeps and yields 0.
            Number n = integerFormat.parse(getText());
            if (n.longValue() == n.intValue())
                retVal = n.intValue();
            else
                toolkit.beep();
        } catch (ParseException e) 
              {
              toolkit.beep();
              }
        return retVal;
        }

    public void setValue(int value)
        {
        setText(integerFormat.format(value));
        }

    //-----------------  Document that accepts only digits  -------------------------//
    protected static class DigitDocument extends PlainDocument
        {
        //----------------  Instance Variables  --------------------//
        private final NumericField owner;

        //-----------------------  Constructor ------------------------//
        protected DigitDocument(NumericField field)
            {
            owner = field;
            }
          
        //--------------------  Override the insertString Method --------------------//
        public void insertString(int offset, String string, 
                                AttributeSet attributes) throws BadLocationException
            {
            char[] source = string.toCharArray();
            // Sized to the input so that every kept character fits. j counts how many were kept.
            char[] result = new char[source.length];
            int j = 0;
            for (int i = 0; i < result.length; i++) 
                {
                if (Character.isDigit(source[i]))
                result[j++] = source[i];
                }
            super.insertString(offset, new String(result, 0, j), attributes);
            }      

        }   // end of nested DigitDocument class.

    } // end of NumericField class.
