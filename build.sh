set -e
npm i
mvn -q dependency:copy-dependencies -DoutputDirectory=target/lib
cd target
C=../node_modules/@capacitor/android/capacitor/src/main
S= P=
for a in lib/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res" && P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2)
done
sed -i 's/<id /<item type="id" /' lib/*/res/values/values.xml
mkdir -p assets r; cp -r $C/assets/. ../src/main/assets/. assets
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res -S $C/res $S -A assets \
  -I lib/android-all-*.jar -F app.ap_ -J r --custom-package com.getcapacitor.android --extra-packages ${P#:}
javac -cp 'classes:lib/*' -d classes $(find $C/java r -name '*.java')
cd .. && mvn test
