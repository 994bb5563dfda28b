/**
 * Plain holder of a number and two int values v and h.
 */
class EbusColor
 { public int nummer;
   public int v;
   public int h;
   
   public EbusColor(int n, int a, int b)
      { nummer=n; v=a; h=b; }
   }
