#!/bin/bash
# Run by Maven at generate-sources: unpacks the AARs that copy-dependencies left in target/aars
# (classes into target/classes, test-scope ones into target/test-classes) and compiles the app's
# resources with those of the AARs through Debian's aapt into R.java and target/resources.ap_.
# $1: the framework-res.apk to link against.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-ex $t/aar-ids $t/generated-sources/r
mkdir -p $t/aar-ex $t/aar-ids/values $t/generated-sources/r $t/classes $t/test-classes

unpack_classes() { # aar, destination
  local ex=$t/aar-ex/$(basename "$1" .aar)
  mkdir -p "$ex"
  unzip -qo "$1" -d "$ex"
  for jar in "$ex"/classes.jar "$ex"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2" && rm -rf "$2/META-INF"
  done
  return 0
}

for aar in $t/test-aars/*.aar; do unpack_classes "$aar" $t/test-classes; done
rm -rf $t/aar-ex/*
for aar in $t/aars/*.aar; do unpack_classes "$aar" $t/classes; done

# aapt 1 reads neither aapt2's <id name=.../> nor format= on android: attributes in declare-styleable
find $t/aar-ex -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
  -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +

# every id of the AARs, declared up front so that forward @id/ references resolve
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  cat $t/aar-ex/*/R.txt 2>/dev/null | awk '$1 == "int" && $2 == "id" { print "  <item type=\"id\" name=\"" $3 "\"/>" }' | sort -u
  echo '</resources>'
} > $t/aar-ids/values/ids.xml

# dependents before their dependencies: the first -S wins a conflict
order="fab material glide constraintlayout viewpager2 appcompat appcompat-resources recyclerview transition
  coordinatorlayout drawerlayout fragment cardview core"
res_args=() packages=()
for name in $order $(ls $t/aar-ex); do
  dir=$(ls -d $t/aar-ex/$name-[0-9]* 2>/dev/null | head -n 1) || true
  [ -n "$dir" ] || dir=$t/aar-ex/$name
  [ -d "$dir" ] || continue
  [[ " ${res_args[*]} " == *" $dir/res "* ]] && continue
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
    case $pkg in androidx.cardview|androidx.lifecycle.runtime|androidx.lifecycle.viewmodel.savedstate) ;;
      *) [[ " ${packages[*]} " == *" $pkg "* ]] || packages+=("$pkg") ;;
    esac
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -S $t/aar-ids -I "$framework" -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
